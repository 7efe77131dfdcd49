/*
 * Shows a full-width bottom dialog of room-info actions whose modify and cancel rows, with their
 * dividers v0 and v1, appear only for role 1 or 2. Taps on tv_see, tv_modify_jump or
 * tv_cancel_jump close the dialog and pass the tapped view's id to mActionListener, while
 * tv_cancel only closes it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_room_info.*

class DialogRoomDetailRoomInfo(var mContext: Context, var role:Int,
                           var mActionListener: ((id:Int) -> Unit)) :
    BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_room_info
    }

    // The window is resized after super.show(): full display width, content height, bottom gravity
    // and the bottom slide animation.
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
        // Role 1 or 2 shows both rows and their dividers; any other role, for example 0, hides all
        // four with GONE so they take no space.
        when (role) {
            1 ,2-> {
                v0.visibility = View.VISIBLE
                tv_modify_jump.visibility = View.VISIBLE
                v1.visibility = View.VISIBLE
                tv_cancel_jump.visibility = View.VISIBLE
            }
            else -> {
                v0.visibility = View.GONE
                tv_modify_jump.visibility = View.GONE
                v1.visibility = View.GONE
                tv_cancel_jump.visibility = View.GONE
            }
        }
    }

    override fun setListener() {
        tv_see.setOnClickListener(this)
        tv_modify_jump.setOnClickListener(this)
        tv_cancel_jump.setOnClickListener(this)
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {

    }

    // The dialog is dismissed before the listener runs; a null view is reported as id 0.
    override fun onClick(p0: View?) {
        dismiss()
        mActionListener.invoke(p0?.id ?: 0)
    }



}
