/*
 * Shows a bottom-anchored, full-width action dialog whose rows depend on whether uid belongs to
 * the logged-in user. The owner sees only detele; anyone else sees shield and report. Clicking one
 * of those three passes its view id to mActionListener and closes the dialog. tv_cancel only
 * closes it.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseDialog

class DialogFindMore(
    var mContext: Context,
    var uid: String,
    val followed: Int,
    var mActionListener: (id:Int) -> Unit)
    : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_find_more
    }
    override fun initLogic() {
        // Comparing the app user's user_id with uid decides which rows appear, so exactly one of
        // the two row groups is visible at a time.
        if (AppInstance.getInstance().user.user_id == uid){
            findViewById<TextView>(R.id.detele).visibility = View.VISIBLE
            findViewById<TextView>(R.id.shield).visibility = View.GONE
            findViewById<TextView>(R.id.report).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.detele).visibility = View.GONE
            findViewById<TextView>(R.id.shield).visibility = View.VISIBLE
            findViewById<TextView>(R.id.report).visibility = View.VISIBLE
        }
    }

    override fun processLogic() {

    }

    override fun setListener() {
        findViewById<TextView>(R.id.detele).setOnClickListener(this)
        findViewById<TextView>(R.id.shield).setOnClickListener(this)
        findViewById<TextView>(R.id.report).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnceClickListener { dismiss() }
    }

    override fun onClick(v: View?) {
        // The caller decides what to do by the clicked view id; a null view sends 0 rather than a
        // layout id.
        mActionListener.invoke(v?.id?:0)
        dismiss()
    }

    /**
     * Runs after super.show(), then stretches the window to the display width, wraps its height,
     * pins it to the bottom and applies the bottom animation style.
     */
    override fun show() {
        super.show()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1.0).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }
}
