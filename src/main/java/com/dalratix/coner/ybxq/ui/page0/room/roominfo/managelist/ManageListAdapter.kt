/*
 * Binds each manager bean to a row showing the avatar, the nickname and an age badge styled by
 * sex. The row's remove button is hidden for roles 2 and 3. Because init registers that button's
 * view ID, its clicks reach any item-child click listener set on the adapter.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class ManageListAdapter(data: MutableList<ManageListBean>, var role: Int) : BaseQuickAdapter<ManageListBean, BaseViewHolder>(R.layout.item_manage_list, data) {
    init {
        addChildClickViewIds(R.id.btn_remove)
    }

    override fun convert(holder: BaseViewHolder, item: ManageListBean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(R.id.iv_head), item.head_picture)
        holder?.setText(R.id.tv_name, item.nickname)
        // Visibility is set in both branches because rows are recycled and would otherwise keep
        // the previous item's state.
        if (role == 2 || role == 3) {
            holder?.setVisible(R.id.btn_remove, false)
        } else {
            holder?.setVisible(R.id.btn_remove, true)
        }
        holder?.setText(R.id.tv_age, item.age.toString())
        // A sex value of 1 gets the man styling. Any other value, including 0, gets the woman
        // styling, and all three badge properties are reset.
        if (item.sex == 1) {
            holder?.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_man)
            val man_drawable = context.getDrawable(R.mipmap.icon_man)!!
            // setCompoundDrawables draws the drawable within its bounds. Without these bounds, set
            // to its minimum size, the icon would not appear.
            man_drawable.setBounds(0, 0, man_drawable.minimumWidth, man_drawable.minimumHeight);

            holder?.getView<TextView>(R.id.tv_age)?.setCompoundDrawables(man_drawable, null, null, null)
            holder?.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_man))
        } else {
            holder?.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_woman)
            val woman_drawable = context.getDrawable(R.mipmap.icon_woman)!!
            woman_drawable.setBounds(0, 0, woman_drawable.minimumWidth, woman_drawable.minimumHeight);

            holder?.getView<TextView>(R.id.tv_age)?.setCompoundDrawables(woman_drawable, null, null, null)
            holder?.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_woman))
        }
    }
}
