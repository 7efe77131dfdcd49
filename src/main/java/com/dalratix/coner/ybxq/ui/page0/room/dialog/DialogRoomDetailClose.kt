/*
 * Shows a full-width sheet anchored to the bottom of the screen with share, collect and lock
 * buttons, and reports which one was tapped. The constructor flags shape the sheet: collected
 * decides whether the lock button is shown, and ispass decides its label. A tap on any of the
 * three buttons closes the dialog and passes the tapped view's id to mActionListener. The cancel
 * view only closes it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_close.*

/**
 * @Project YBXQ
 * @Description 房间更多功能
 */
class DialogRoomDetailClose(
    var mContext: Context,
    var collected: Int,
    var ispass: Int,
    var mActionListener: (clickId: Int) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_close
    }

    override fun show() {
        super.show()
        val display = (mContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager).defaultDisplay
        val lp = window?.attributes
        // Multiplying by 1 keeps the full display width, so 1080 px stays 1080 px. The changed
        // attributes only take effect when they are written back to the window below.
        lp?.width = (display.width * 1).toInt() //设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initLogic() {
        // Only a collected value of exactly 1 shows the lock button; 0 or any other value removes
        // it from the layout.
        if (collected == 1) {
            lockBtn.visibility = View.VISIBLE
        } else {
            lockBtn.visibility = View.GONE
        }
        lockBtn.text = if (ispass == 1) "取消上锁" else "房间上锁"
    }

    override fun setListener() {
        shareBtn.setOnClickListener(this)
        collectBtn.setOnClickListener(this)
        lockBtn.setOnClickListener(this)
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {

    }

    override fun onClick(v: View?) {
        // The dialog is dismissed before the listener runs. A null view reports id 0.
        dismiss()
        mActionListener.invoke(v?.id ?: 0)
    }
}
