/*
 * Binds each ranking entry to an item_ranks row: a rank cell, the avatar, the nickname, an age
 * badge styled by sex, and a count. Avatar and nickname taps are registered as child clicks, so
 * the hosting fragment's item-child listener receives them.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class RanksAdapter(data: MutableList<RankBean.ListBean>):
    BaseQuickAdapter<RankBean.ListBean, BaseViewHolder>(R.layout.item_ranks,data) {
    init {
        // Registering these ids is what makes the fragment's child-click listener fire for the
        // avatar or nickname; no other view in the row reports child clicks.
        addChildClickViewIds(R.id.headImage,R.id.nickname)
    }
    override fun convert(helper: BaseViewHolder, item: RankBean.ListBean) {

        // Ranks 1 to 3 show a medal image and hide the number, while any other value, including 0,
        // shows plain text, so ranking 7 shows "7". Each branch sets both visibilities because a
        // recycled holder may still carry the other branch's state.
        when(item.ranking){
            1-> {
                helper.setVisible(R.id.noImage, true)
                helper.setVisible(R.id.noText, false)
                helper.setImageResource(R.id.noImage, R.mipmap.icon_no_1)
            }
            2-> {
                helper.setVisible(R.id.noImage, true)
                helper.setVisible(R.id.noText, false)
                helper.setImageResource(R.id.noImage, R.mipmap.icon_no_2)
            }
            3-> {
                helper.setVisible(R.id.noImage, true)
                helper.setVisible(R.id.noText, false)
                helper.setImageResource(R.id.noImage, R.mipmap.icon_no_3)
            }
            else -> {

                helper.setVisible(R.id.noImage, false)
                helper.setVisible(R.id.noText, true)
                helper.setText(R.id.noText, item.ranking.toString())
            }
        }
        ImageLoader.loadImage(context, helper.getView<ImageView>(R.id.headImage), item.head_picture)
        helper.setText(R.id.nickname,item.nickname)
        helper.setText(R.id.ageText,item.age.toString())
        // Only sex 1 gets the man styling; any other value, including 0, gets the woman styling.
        if(item.sex==1){
            helper.setBackgroundResource(R.id.ageText,R.drawable.bg_age_man)
            val topDrawable = context.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its own
            // minimum size and placed in the left slot.
            topDrawable.setBounds(0,0,topDrawable.minimumWidth,topDrawable.minimumHeight)
            helper.getView<TextView>(R.id.ageText).setCompoundDrawables(topDrawable, null, null, null)
            helper.setTextColor(R.id.ageText, ContextCompat.getColor(context, R.color.color_man))
        }else{
            helper.setBackgroundResource(R.id.ageText,R.drawable.bg_age_woman)
            val topDrawable = context.getDrawable(R.mipmap.icon_woman)
            topDrawable.setBounds(0,0,topDrawable.minimumWidth,topDrawable.minimumHeight)
            helper.getView<TextView>(R.id.ageText).setCompoundDrawables(topDrawable, null, null, null)
            helper.setTextColor(R.id.ageText, ContextCompat.getColor(context, R.color.color_woman))
        }
        helper.setText(R.id.countText,item.number)
    }
}
