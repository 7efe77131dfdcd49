/*
 * Shows a full-width dialog at the bottom of the screen with a user's head picture and a
 * four-column grid of action buttons for a room user. initLogic builds eleven button entries and
 * removes some based on role, the bean's identity and its pit value. It then relabels the mute and
 * follow entries from the bean's flags and hands the list to the adapter. Tapping a grid item
 * reports that item's res to mActionListener, while the head picture and cancel views report their
 * view id, and each of these paths then dismisses the dialog. adapter is only created in
 * initLogic, so setListener attaches the item handler only if initLogic ran first.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean
import kotlinx.android.synthetic.main.dialog_room_detail_user_info3.*

/**
 * 房间内用户信息
 */
class DialogRoomDetailUserInfo3(var mContext: Context, var role: Int, var pit: Int, var bean: RoomUserInfoBean?, var mActionListener: (res: Int) -> Unit) :
    BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_user_info3
    }

    // Window attributes are changed after super.show(). Width is the whole display width (factor
    // 1), and height wraps the content.
    override fun show() {
        super.show()
        val display = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1)
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        //这两行设置了dialog显示的位置，Gravity.BOTTOM代表显示到屏幕底部
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    var adapter: Adapter? = null
    // Holds the entries in display order. The removals and relabels below change this list in
    // place before it reaches setNewData.
    var been: MutableList<ButtonBean> = arrayListOf()

    override fun initLogic() {
        ImageLoader.loadHead(mContext, riv, bean?.head_picture)
        // With four columns, eleven entries fill two full rows and a third row of three.
        rv.layoutManager = GridLayoutManager(mContext, 4)
        adapter = Adapter(mutableListOf())
        rv.adapter = adapter
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "送礼物"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "跟随他"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "邀请跟随"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "关注他"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "抱下麦"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "封闭座位"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "清空魅力值"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "禁麦"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "整蛊魔法"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "踢出房间"
        })
        been?.add(ButtonBean().apply {
            res = R.mipmap.ic_launcher_round
            text = "赠送钻石"
        })
        // Each removal takes the first entry whose res equals R.mipmap.ic_launcher_round, and
        // every entry is added with that res, so each removal takes the head of the list. Example:
        // role 3 removes six times, leaving 5 of the 11 entries, and role 2 with identity 1
        // removes twice, leaving 9. Roles other than 1, 2 and 3 remove nothing here.
        when (role) {
            1 -> {
                if (bean?.identity == 1) {
                    been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                }
            }
            2 -> {
                if (bean?.identity == 1) {
                    been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                }
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
            }
            3 -> {
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
            }
        }
        // A null bean makes this check false and takes the else branch. With pit 0, up to two more
        // entries are removed, each only if a matching entry still exists.
        if (bean?.pit == 0) {
            pit.let {
                if (been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!! != -1) {
                    been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                }
                if (been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!! != -1) {
                    been?.removeAt(been?.indexOfFirst { it.res == R.mipmap.ic_launcher_round }!!)
                }
            }
        } else {
            // A null shutup is handled like "not muted" and keeps the plain 禁麦 label.
            if (bean?.shutup == 1) {
                // Relabels by exact text, so the call does nothing if no entry with that text is
                // left.
                been?.firstOrNull { it.text == "禁麦" }?.text = "解除禁麦"
            }
        }
        // When bean is null, or follow is anything but 1, the label stays 关注他 as it was added.
        if (bean?.follow == 1) {
            been?.firstOrNull { it.text == "关注他" }?.text = "已关注"
        }
        // Shows the final list in the grid, where each entry is drawn by Adapter.convert.
        adapter?.setNewData(been)
    }

    override fun setListener() {
        riv.setOnClickListener(this)
        // Reports the clicked entry's res, not its position or text, with 0 if no item is found,
        // then closes the dialog.
        adapter?.setOnItemClickListener { _, _, position ->
            mActionListener(adapter?.getItem(position)?.res ?: 0)
            dismiss()
        }
        tv_cancel.setOnClickListener(this)
    }

    override fun processLogic() {
    }

    // Binds each ButtonBean to item_userinfo_button, setting the iv image from res and the tv
    // label from text.
    class Adapter(data: MutableList<ButtonBean>) : BaseQuickAdapter<ButtonBean, BaseViewHolder>(R.layout.item_userinfo_button, data) {
        override fun convert(holder: BaseViewHolder, item: ButtonBean) {
            holder.setImageResource(R.id.iv, item.res)?.setText(R.id.tv, item.text)
        }

    }

    // One grid entry. res is both the drawable shown and the value sent to mActionListener on
    // click, and text is the label.
    class ButtonBean {
        var res: Int = 0
        var text = ""
    }

    // Handles the head picture and the cancel view. It passes the clicked view's id, or 0 for a
    // null view, then dismisses.
    override fun onClick(v: View?) {
        mActionListener(v?.id ?: 0)
        dismiss()
    }
}
