/*
 * Collects a user ID in a centred dialog and passes it to the caller's callback. show sizes the
 * window after the base class has shown it. setListener makes cancel dismiss the dialog. It makes
 * confirm check the field, call mActionListener with its text and then dismiss.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

class DialogManageAdd(var mContext: Context, var mActionListener: ((id: String) -> Unit)) : BaseDialog(mContext, R.style.custom_dialog) {


    override fun show() {
        super.show()
        val dm = mContext.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
        val d = dm.defaultDisplay
        val lp = window?.attributes
        // The width is 80% of the default display's width, so 1080 px gives 864. The edited
        // attributes only take effect once they are assigned back to window.
        lp?.width = (d.width * 0.8).toInt()
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_manage_add
    }

    override fun initLogic() {
    }

    override fun processLogic() {
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            var et = findViewById<EditText>(R.id.et_add)

            // Only an empty field is rejected, with a toast, and the dialog stays open. Text made
            // only of spaces is not empty, so it reaches the callback.
            if(et.text.toString().isEmpty()){
                ToastUtils.showShort("请输入ID")
                return@setOnClickListener
            }
            mActionListener(et.text.toString())

            dismiss()
        }
    }
}
