/*
 * Binds each OnlineUserBean to an item_online_user row. It loads the avatar through ImageLoader
 * and shows the nickname, and tv_sex_age shows the age. That age label's background, leading icon
 * and text colour are chosen by sex.
 */
package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

import androidx.core.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class OnlineUserAdapter(data: MutableList<OnlineUserBean>) :
    BaseQuickAdapter<OnlineUserBean, BaseViewHolder>(R.layout.item_online_user, data) {
    override fun convert(holder: BaseViewHolder, item: OnlineUserBean) {
        ImageLoader.loadHead(context, holder.getView(R.id.iv_head), item.head_picture)
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_sex_age, item.age.toString())
        // Only sex 1 gets the man style; any other value, including 0, gets the woman style.
        if (item.sex == 1) {
            holder.setBackgroundResource(R.id.tv_sex_age, R.drawable.bg_age_man)
            val tvage = holder.getView<TextView>(R.id.tv_sex_age)
            val icon = context.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables draws a drawable only within its bounds, so bounds are set to
            // its minimum size first.
            icon!!.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvage.setCompoundDrawables(icon, null, null, null)
            holder.setTextColor(R.id.tv_sex_age, ContextCompat.getColor(context, R.color.color_man))
        } else {
            holder.setBackgroundResource(R.id.tv_sex_age, R.drawable.bg_age_woman)
            val tvage = holder.getView<TextView>(R.id.tv_sex_age)
            val icon = context.getDrawable(R.mipmap.icon_woman)
            icon!!.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvage.setCompoundDrawables(icon, null, null, null)
            holder.setTextColor(
                R.id.tv_sex_age,
                ContextCompat.getColor(context, R.color.color_woman)
            )
        }
    }

}
