/*
 * Shows a full-width sheet at the bottom of the screen whose delete button sends its view id to
 * the caller's callback. getLayoutRes names the layout, and setListener wires both buttons. Cancel
 * closes the sheet without calling the callback.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.view.WindowManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

class DialogDynamicDetailDeleteComment(var mContext: Context, var mActionListener: (Int) -> Unit) :
    BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int
        = R.layout.dialog_dynamic_detail_delete_comment

    override fun initLogic() {

    }

    override fun processLogic() {

    }

    /**
     * Calls super.show() first, then sets the window to the display's width and to wrap-content
     * height, pins it to the bottom and applies the ShowDialogBottom animation.
     */
    override fun show() {
        super.show()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val winAttr = window?.attributes
        winAttr?.width = display.width * 1
        winAttr?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = winAttr
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.detele).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * The callback gets the clicked view's id, or 0 for a null view, and runs before dismiss().
     */
    override fun onClick(v: View?) {
        mActionListener(v?.id ?: 0)
        dismiss()
    }

}
