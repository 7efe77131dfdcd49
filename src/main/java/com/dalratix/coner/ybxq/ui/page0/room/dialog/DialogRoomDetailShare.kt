/*
 * Shows a full-width bottom dialog with share and collect buttons, where the collect label depends
 * on whether collected is 1. Taps on either button close the dialog and pass the view id to
 * mActionListener, while tv_cancel only closes it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_share.*

class DialogRoomDetailShare(var mContext: Context,var collected:Int,
                            var mActionListener: ((id:Int) -> Unit)) :
    BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_share
    }

    override fun show() {
        super.show()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initLogic() {
        // Only collected == 1 gives the un-collect label; 0 or any other value shows the collect
        // label.
        collectBtn.text = if (collected==1)"取消收藏房间" else "收藏房间"
    }

    override fun setListener() {
        shareBtn.setOnClickListener(this)
        collectBtn.setOnClickListener(this)
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {

    }

    // The dialog is dismissed before the listener runs, and a null view is reported as id 0.
    override fun onClick(p0: View?) {
        dismiss()
        mActionListener.invoke(p0?.id ?: 0)
    }



}
