/*
 * Asks for a room password and hands it to mActionListener. Submit with an empty entry shows a
 * toast and keeps the dialog open. Otherwise it passes the entered text to the listener and then
 * dismisses. The close icon dismisses without calling the listener.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_input_pwd.*

class DialogInputPwd(var mContext: Context, var mActionListener: (String) -> Unit) : BaseDialog(mContext, R.style.custom_dialog){
    override fun setListener() {
        iv_close.setOnClickListener { dismiss() }
        btn_submit.setOnClickListener {
            if (pswView.passWord.isNullOrEmpty()) {
                ToastUtils.showShort("请输入4位房间密码")
                return@setOnClickListener
            }
            // The listener runs before dismiss(), while the dialog is still showing.
            mActionListener.invoke(pswView.passWord)
            dismiss()
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_input_pwd

    override fun initLogic() {

    }

    override fun processLogic() {

    }

    override fun show() {
        super.show()
        // Centered, 80% of the screen width, height wraps the content
        val manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val lp = window?.attributes
        // For example, a display 1080 pixels wide gives a dialog width of 864.
        lp?.width = (display.width * 0.8).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }
}
