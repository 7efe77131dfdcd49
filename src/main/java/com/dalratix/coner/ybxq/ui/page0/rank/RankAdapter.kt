/*
 * Binds each ranking entry to an item_rank row: a medal image or rank number, the avatar, the
 * nickname, an age badge styled by sex, and the count text. Rows are recycled, so every branch
 * sets all the views it touches, both visibilities and both styles. As a result, nothing from a
 * previous entry remains.
 */
package com.dalratix.coner.ybxq.ui.page0.rank

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class RankAdapter (list:MutableList<RankBean.ListBean>) : BaseQuickAdapter<RankBean.ListBean,BaseViewHolder>(R.layout.item_rank,list) {
    init {
        // Registers avatar and nickname for child-click callbacks, which the hosting fragment
        // handles through setOnItemChildClickListener.
        addChildClickViewIds(R.id.head_Img,R.id.nickname)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: RankBean.ListBean) {
        // Ranks 1 to 3 show a medal icon and hide the number. Any other value, such as 7 or 0,
        // hides the icon and shows the number as text.
        when(item.ranking){
            1 ->{
                holder.setVisible(R.id.noImage,true)
                holder.setVisible(R.id.noText,false)
                holder.setImageResource(R.id.noImage,R.mipmap.icon_no_1)
            }
            2 ->{
                holder.setVisible(R.id.noImage,true)
                holder.setVisible(R.id.noText,false)
                holder.setImageResource(R.id.noImage,R.mipmap.icon_no_2)
            }
            3 ->{
                holder.setVisible(R.id.noImage,true)
                holder.setVisible(R.id.noText,false)
                holder.setImageResource(R.id.noImage,R.mipmap.icon_no_3)
            }
            else ->{
                holder.setVisible(R.id.noImage,false)
                holder.setVisible(R.id.noText,true)
                holder.setText(R.id.noText,item.ranking.toString())
            }
        }

        ImageLoader.loadImage(context, holder.getView(R.id.head_Img), item.head_picture)
        holder.setText(R.id.nickname, item.nickname)
        holder.setText(R.id.age, item.age.toString())
        // Only sex 1 gets the man styling; every other value, including 0, falls to the woman
        // styling.
        if (item.sex == 1){
            holder.setBackgroundResource(R.id.age,R.drawable.bg_age_man)
            holder.getView<TextView>(R.id.age).apply {
                val drawable = context.getDrawable(R.mipmap.icon_man)
                // setCompoundDrawables draws nothing without bounds, so the icon is first sized to
                // its own minimum dimensions.
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable,null,null,null)
            }
            holder.setTextColor(R.id.age,ContextCompat.getColor(context,R.color.color_man))
        }else{
            holder.setBackgroundResource(R.id.age,R.drawable.bg_age_woman)
            holder.getView<TextView>(R.id.age).apply {
                val drawable = context.getDrawable(R.mipmap.icon_woman)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable,null,null,null)
            }
            holder.setTextColor(R.id.age,ContextCompat.getColor(context,R.color.color_woman))
        }
        holder.setText(R.id.countText,item.number)
    }
}
