/*
 * Shows a bottom sheet of actions for an empty mic seat. initLogic labels the mic-ban and
 * seat-seal toggles from shutup and prohibit. setListener sends six action views to onClick, which
 * passes the tapped view's id to mActionListener and then closes the sheet. Cancel only closes it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

/**
 * shutup and prohibit may be null. Each has its own default, set in initLogic.
 */
class DialogRoomDetailClickEmptyPit(
    var mContext: Context,
    var shutup: Int?,
    var prohibit: Int?,
    var mActionListener: ((Int) -> Unit)
) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    //获得屏幕尺寸
    override fun show() {
        // The sizing is the same as in the admin sheet: full display width, content height,
        // anchored at the bottom.
        super.show()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val params = window?.attributes
        params?.width = display.width * 1
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_click_empty_pit
    }

    override fun initLogic() {
        // Only shutup 1 gives 关闭禁麦. Null, 0 or any other value gives 开启禁麦.
        if (shutup == null || shutup != 1) {
            findViewById<TextView>(R.id.tv_jin_mai).text = "开启禁麦"
        } else {
            findViewById<TextView>(R.id.tv_jin_mai).text = "关闭禁麦"
        }
        // The test here is the reverse of the one above. Only prohibit 0 gives 解封麦位, while null or
        // any nonzero value, such as 1, gives 封闭麦位.
        if (prohibit == null || prohibit != 0) {
            findViewById<TextView>(R.id.tv_feng).text = "封闭麦位"
        } else {
            findViewById<TextView>(R.id.tv_feng).text = "解封麦位"
        }
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_hang_mai_bao).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_feng).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear_xin_dong).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_jin_mai).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shang_mai).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun processLogic() {

    }

    /**
     * Unlike the admin sheet, the callback runs before dismiss. The id is 0 if v is null.
     */
    override fun onClick(v: View?) {
        mActionListener.invoke(v?.id ?: 0)
        dismiss()
    }
}
