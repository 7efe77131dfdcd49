/*
 * Binds each OnlineUserBean to a row of item_online_user2, showing the avatar, nickname, an age
 * badge styled by sex, an admin or owner tag, an in-pit marker, and remove and kick-out buttons.
 * Button visibility is settled in three ordered steps: first by the adapter's role, then by the
 * row's manager flag, and last by the owner flag, which overrides the other two. Taps on the two
 * buttons reach the adapter's child-click listener because their ids are registered in init.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R

class OnlineUserAdapter2(data: MutableList<OnlineUserBean>, role: Int) :
    BaseQuickAdapter<OnlineUserBean, BaseViewHolder>(R.layout.item_online_user2, data) {

    /**
     * Defaults to 1 until init copies in the constructor role. Only 2 and 3 hide the action
     * buttons.
     */
    var role = 1

    init {
        this.role = role
        // Without this registration, the child-click listener gets no events from these buttons.
        addChildClickViewIds(R.id.btn_remove)
        addChildClickViewIds(R.id.btn_kickout)
    }

    override fun convert(holder: BaseViewHolder, item: OnlineUserBean) {

        val imageView = holder.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(context, imageView, item.head_picture)

        holder.setText(R.id.tv_nick_name, item.nickname)
        holder.setText(R.id.tv_age, item.age.toString())
        // Only sex == 1 gets the male style. Any other value, 0 included, falls to the female
        // branch.
        if (item.sex == 1) {
            holder.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_man)
            val view = holder.getView<TextView>(R.id.tv_age)
            var drawable = context.getDrawable(R.mipmap.icon_man)!!
            // setCompoundDrawables draws nothing if the drawable has no bounds, so the bounds are
            // set from its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(drawable, null, null, null)
            holder.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_man))
        } else {
            holder.setBackgroundResource(R.id.tv_age, R.drawable.bg_age_woman)
            val view = holder.getView<TextView>(R.id.tv_age)
            var drawable = context.getDrawable(R.mipmap.icon_woman)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(drawable, null, null, null)
            holder.setTextColor(R.id.tv_age, ContextCompat.getColor(context, R.color.color_woman))
        }

        // Every row sets both buttons explicitly here, so a recycled holder cannot keep the
        // visibility of an earlier row. Later steps may only hide buttons.
        if (role == 2 || role == 3) {
            holder.setVisible(R.id.btn_remove, false)
            holder.setVisible(R.id.btn_kickout, false)
        } else {
            holder.setVisible(R.id.btn_remove, true)
            holder.setVisible(R.id.btn_kickout, true)
        }

        // tv_admin is shared by the manager and owner tags. The background level picks its look: 1
        // for manager, 0 for owner.
        val view = holder.getView<TextView>(R.id.tv_admin)
        if (item.manager == 1) {
            holder.setText(R.id.btn_remove, "取消管理员")?.setText(R.id.tv_admin, "管理员")

            view?.visibility = View.VISIBLE
            view?.text = "管理员"
            view?.background?.level = 1

        } else {
            // A non-manager whose user_id is exactly 8 characters has no set-admin button. A null
            // user_id gives a null length, so the button keeps its role-based visibility.
            if (item.user_id?.length == 8) {
                holder.setVisible(R.id.btn_remove, false)
            }
            holder.setText(R.id.btn_remove, "设为管理员")

            view?.visibility = View.GONE
        }

        // Runs after the manager step so an owner who is also a manager shows the owner tag and
        // level 0, with both buttons hidden.
        if (item.is_master == 1) {

            view?.visibility = View.VISIBLE
            view?.text = "房主"
            view?.background?.level = 0
            holder.setVisible(R.id.btn_remove, false)
            holder.setVisible(R.id.btn_kickout, false)
        }

        if (item.in_pit == 1) {
            holder.setVisible(R.id.tv_in_pit, true)
        } else {
            holder.setVisible(R.id.tv_in_pit, false)
        }
    }
}
