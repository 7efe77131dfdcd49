/*
 * Binds each BlackListBean to an item_black_list row: avatar, nickname and an age tag whose
 * background, icon and text color depend on sex. btn_remove is registered as a child-click view,
 * so its taps reach the listener that BlackActivity sets.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.blacklist

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class BlackListAdapter(data: MutableList<BlackListBean>) :
    BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.item_black_list, data) {
    init {
        // Without this registration, taps on btn_remove would not reach the child click listener.
        addChildClickViewIds(R.id.btn_remove)
    }

    override fun convert(holder: BaseViewHolder, item: BlackListBean) {
        ImageLoader.loadHead(context, holder.getView(R.id.srd_icon), item.head_picture)
        holder.setText(R.id.tv_name, item.nickname)
        // The age is converted to a String, so setText shows the number rather than treating it as
        // a string resource id.
        holder.setText(R.id.tv_age, item.age.toString() + "")
        // Only sex == 1 gets the man style; every other value falls through to the woman style.
        if (item.sex == 1) {
            holder.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_man)
            val man = holder.getView<TextView>(R.id.tv_age)
            var drawable = context.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables does not size the drawable itself, so the bounds are set to the
            // drawable's minimum size, placing the icon left of the age.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            man.setCompoundDrawables(drawable, null, null, null)
            holder.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_man))
        } else {
            holder.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_woman)
            val man = holder.getView<TextView>(R.id.tv_age)
            var drawable = context.getDrawable(R.mipmap.icon_woman)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            man.setCompoundDrawables(drawable, null, null, null)
            holder.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_woman))
        }
    }
}
