/*
 * Shows a centred password dialog and hands the entered password to mActionListener as a String.
 * The close icon dismisses it with no callback. Submit checks the value read from pswView and
 * calls the listener only when the value is present. The dialog is sized after super.show(), once
 * the window exists.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_input_pwd.*

/**
 * @Project YBXQ
 * @Description 输入密码加入有密码房间
 */
class DialogRoomDetailInputPwd(
    var mContext: Context,
    var mActionListener: (clickId: String) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_input_pwd
    }

    override fun show() {
        super.show()
        val display = (mContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager).defaultDisplay
        val lp = window?.attributes
        // 0.8 of the display width, so a 1080 px display gives an 864 px wide dialog. The height
        // wraps the content.
        lp?.width = (display.width * 0.8).toInt() //设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }

    override fun initLogic() {

    }

    override fun setListener() {
        iv_close.setOnClickListener {
            dismiss()
        }
        btn_submit.setOnClickListener {
            // Only a null or empty value blocks submission. In that case a short toast is shown
            // and the dialog stays open, and no other check is made before the listener receives
            // the value.
            if (pswView.passWord.isNullOrEmpty()) {
                ToastUtils.showShort("请输入4位房间密码")
                return@setOnClickListener
            }
            mActionListener.invoke(pswView.passWord)
            dismiss()
        }
    }

    override fun processLogic() {

    }
}
