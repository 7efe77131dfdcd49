/*
 * Shows a full-width input dialog pinned to the bottom of the screen and opens the keyboard
 * shortly after it appears. When send is tapped, empty text is rejected with a toast, and anything
 * else goes to mActionListener. The text is cleared and the dialog closed only when the listener
 * returns true, so a false result or a null listener leaves the dialog open with its text. dismiss
 * hides the keyboard before closing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.telvitia.developer.utils.utilcode.KeyboardUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

/**
 * 评论输入框
 */
class DialogComment(
    var mContext: Context,
    var hint: String,
    mActionListener: ((send: String) -> Boolean)?
) : BaseDialog(mContext, R.style.common_dialog) {

    /**
     * A var, so callers can swap the callback after construction.
     */
    var mActionListener: ((send: String) -> Boolean)? = mActionListener

    override fun getLayoutRes(): Int {
        return R.layout.dialog_comment
    }

    override fun initLogic() {
        // With an empty hint, the hint from the layout stays.
        if (!TextUtils.isEmpty(hint)) {
            findViewById<EditText>(R.id.et_content).hint = hint
        }
    }

    override fun processLogic() {

    }

    override fun show() {
        super.show()
        //设置窗口大小、显示位置
        val display = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp = window?.attributes
        lp?.width = display.width //窗口宽度铺满父容器
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应
        window?.setGravity(Gravity.BOTTOM)  //底部对齐
        window?.attributes = lp

        // Posting on the EditText with a 200 ms delay asks for the keyboard after show has
        // finished laying out the window.
        findViewById<EditText>(R.id.et_content).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_content))
        }, 200L)

        findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
    }

    override fun dismiss() {
        // Hidden before super.dismiss, while the EditText is still attached.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_content))
        super.dismiss()
    }

    override fun setListener() {
        findViewById<Button>(R.id.tv_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only fully empty text is rejected. Text made only of spaces passes through.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())) {
                    ToastUtils.showShort("请输入内容")
                    return
                }
                // A null listener counts as failure, so the dialog stays open.
                val success = mActionListener?.invoke(findViewById<EditText>(R.id.et_content).text.toString()) ?: false
                if (success) {
                    findViewById<EditText>(R.id.et_content).setText("")
                    dismiss()
                }
            }
        })
    }

}
