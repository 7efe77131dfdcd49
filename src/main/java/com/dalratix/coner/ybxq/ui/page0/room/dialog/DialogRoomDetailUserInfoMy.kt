/*
 * Shows a full-width dialog pinned to the bottom of the screen with three clickable views. All
 * three report through the same callback: a click passes the clicked view's id to mActionListener
 * and then closes the dialog. The caller therefore picks the action by comparing that id.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

import kotlinx.android.synthetic.main.dialog_room_detail_user_my.*

class DialogRoomDetailUserInfoMy(var mContext: Context,
                                 var isInPit: Boolean, var mActionListener: (id: Int) -> Unit) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_user_my
    }

    override fun initLogic() {

    }

    override fun processLogic() {
    }

    override fun show() {
        super.show()
        // The window attributes are set after super.show() so they apply to the dialog as shown.
        // The width is the full display width and the height wraps the content.
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.width = display.width * 1
        wlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = wlp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun setListener() {
        riv.setOnClickListener(this)
        tv_mic_up.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        // A null view is passed on as id 0, which is never a valid resource id. The dialog is
        // dismissed after the callback whatever the id.
        mActionListener(view?.id ?: 0)
        this.dismiss()
    }

}
