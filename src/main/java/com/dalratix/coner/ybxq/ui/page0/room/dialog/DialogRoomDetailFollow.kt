/*
 * Shows a full-width bottom sheet with three action views and a cancel view, and reports the
 * tapped action by its view id through mActionListener. The three action views share the onClick
 * handler. The cancel view closes the sheet without calling the listener. Nothing is configured
 * from constructor data, so initLogic and processLogic are empty.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_fllow.*

/**
 * @Project YBXQ
 * @Description 房间更多功能
 */
class DialogRoomDetailFollow(
    var mContext: Context,
    var mActionListener: (clickId: Int) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_fllow
    }

    override fun show() {
        super.show()
        val display = (mContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager).defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1).toInt() //设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initLogic() {

    }

    override fun setListener() {
        // These three ids are the only ones the listener can receive, apart from 0 when the view
        // is null.
        tv_min.setOnClickListener(this)
        tv_info.setOnClickListener(this)
        tv_cancel_follow.setOnClickListener(this)
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {

    }

    override fun onClick(v: View?) {
        // Here the listener runs before dismiss, which is the opposite order from
        // DialogRoomDetailClose, so listener code still runs while the sheet is showing.
        mActionListener.invoke(v?.id ?: 0)
        dismiss()
    }
}
