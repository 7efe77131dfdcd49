/*
 * Shows a bottom sheet of moderation actions for one room member and reports which one was tapped.
 * initLogic sets each button's label and visibility from the member's state in bean, the viewer's
 * role and the member's he_role. Later steps overwrite earlier ones, so the order of the blocks
 * decides what is shown. setListener sends every action button to onClick, which closes the sheet
 * and passes the tapped view's id to mActionListener. The cancel view only closes it.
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
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean

/**
 * role is checked only against 1 and 2, and he_role is looked at only when role is 2. If bean is
 * null, initLogic changes nothing and the layout's defaults stay.
 */
class DialogRoomDetailAdmin (

        var mContext: Context,
        val role: Int,
        val he_role: Int,
        var bean: RoomUserInfoBean?,
        var mActionListener: ((Int) -> Unit)
) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    //获得屏幕尺寸
    override fun show() {
        // The window attributes are edited and then assigned back so the new size takes effect. If
        // window is null, the safe calls skip every step.
        super.show()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val params = window?.attributes
        // Multiplying by 1 leaves the full display width in pixels, so the sheet spans the screen
        // edge to edge, sits at the bottom and is only as tall as its content.
        params?.width = display.width * 1
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initLogic() {
        // reportBtns is only looked up here, so its text and visibility stay as the layout defines
        // them.
        val clearCharmBtn = findViewById<TextView>(R.id.clearCharmBtn)
        val giveDiamondBtn = findViewById<TextView>(R.id.giveDiamondBtn)
        val downPitBtn = findViewById<TextView>(R.id.downPitBtn)
        val banMicBtn = findViewById<TextView>(R.id.banMicBtn)
        val banPitBtn = findViewById<TextView>(R.id.banPitBtn)
        val kickOutBtn = findViewById<TextView>(R.id.kickOutBtn)
        val reportBtns = findViewById<TextView>(R.id.reportBtns)
        val blackBtn = findViewById<TextView>(R.id.blackBtn)

        bean?.let {
            // Only shutup 1 changes the label to 关闭禁麦. Any other value keeps the layout's text.
            if (it.shutup == 1) {
                banMicBtn.text = "关闭禁麦"
            }
            if (it.room_role != 1) {
                giveDiamondBtn.visibility = View.GONE
            } else {
                giveDiamondBtn.visibility = View.VISIBLE
            }
            // Values of is_black other than 0 and 1 leave the label as it is in the layout.
            if (it.is_black == 1) {
                blackBtn.text = "取消拉黑"
            } else if (it.is_black == 0) {
                blackBtn.text = "拉黑用户"
            }
            // Only in_room 1 shows the kick button, but the role block below assigns kickOutBtn
            // again in every branch.
            if (it.in_room == 1) {
                kickOutBtn.visibility = View.VISIBLE
            } else {
                kickOutBtn.visibility = View.GONE
            }
            // Each of the five seat-related buttons is paired with a separator, v0 to v4, so each
            // button and its separator are hidden or shown together.
            if (it.pit <= 0) {
                //不在麦上
                clearCharmBtn.visibility = View.GONE
                findViewById<View>(R.id.v0).visibility = View.GONE
                giveDiamondBtn.visibility = View.GONE
                findViewById<View>(R.id.v1).visibility = View.GONE
                downPitBtn.visibility = View.GONE
                findViewById<View>(R.id.v2).visibility = View.GONE
                banMicBtn.visibility = View.GONE
                findViewById<View>(R.id.v3).visibility = View.GONE
                banPitBtn.visibility = View.GONE
                findViewById<View>(R.id.v4).visibility = View.GONE

            } else {
                clearCharmBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.v0).visibility = View.VISIBLE
                giveDiamondBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.v1).visibility = View.VISIBLE
                downPitBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.v2).visibility = View.VISIBLE
                banMicBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.v3).visibility = View.VISIBLE
                banPitBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.v4).visibility = View.VISIBLE
            }

            // This block runs after the bean checks, and every branch assigns all eleven views: v0
            // to v4 plus the six buttons. So the pit, room_role and in_room results above are
            // replaced here. For example, role 1 with pit 0 still shows downPitBtn, and any other
            // role hides all eleven whatever the bean says.
            when (role) {
                1 -> {
                    //房主都能操作
                    findViewById<View>(R.id.v0).visibility = View.VISIBLE
                    findViewById<View>(R.id.v1).visibility = View.VISIBLE
                    findViewById<View>(R.id.v2).visibility = View.VISIBLE
                    findViewById<View>(R.id.v3).visibility = View.VISIBLE
                    findViewById<View>(R.id.v4).visibility = View.VISIBLE
                    giveDiamondBtn.visibility = View.VISIBLE
                    clearCharmBtn.visibility = View.VISIBLE
                    downPitBtn.visibility = View.VISIBLE
                    kickOutBtn.visibility = View.VISIBLE
                    banMicBtn.visibility = View.VISIBLE
                    banPitBtn.visibility = View.VISIBLE
                }
                2 -> {
                    //管理员
                    findViewById<View>(R.id.v0).visibility = View.VISIBLE
                    findViewById<View>(R.id.v1).visibility = View.VISIBLE
                    findViewById<View>(R.id.v2).visibility = View.VISIBLE
                    findViewById<View>(R.id.v3).visibility = View.VISIBLE
                    findViewById<View>(R.id.v4).visibility = View.VISIBLE
                    giveDiamondBtn.visibility = View.VISIBLE
                    clearCharmBtn.visibility = View.VISIBLE
                    downPitBtn.visibility = View.VISIBLE
                    kickOutBtn.visibility = View.VISIBLE
                    banMicBtn.visibility = View.VISIBLE
                    banPitBtn.visibility = View.VISIBLE
                }
                else -> {
                    //普通人
                    findViewById<View>(R.id.v0).visibility = View.GONE
                    findViewById<View>(R.id.v1).visibility = View.GONE
                    findViewById<View>(R.id.v2).visibility = View.GONE
                    findViewById<View>(R.id.v3).visibility = View.GONE
                    findViewById<View>(R.id.v4).visibility = View.GONE
                    giveDiamondBtn.visibility = View.GONE
                    clearCharmBtn.visibility = View.GONE
                    downPitBtn.visibility = View.GONE
                    kickOutBtn.visibility = View.GONE
                    banMicBtn.visibility = View.GONE
                    banPitBtn.visibility = View.GONE
                }
            }
            //被操作人是管理员 不能操作
            if (role == 2
                && (he_role == 1 || he_role == 2)
            ) {
                // This runs last, so for role 2 viewing a member whose he_role is 1 or 2 it wins.
                // Only the charm, diamond and down-pit buttons stay visible, with v0 to v2. Kick,
                // mic ban, pit ban and black are hidden with v3 to v5. It is the only place where
                // v5 and blackBtn visibility are set.
                findViewById<View>(R.id.v0).visibility = View.VISIBLE
                findViewById<View>(R.id.v1).visibility = View.VISIBLE
                findViewById<View>(R.id.v2).visibility = View.VISIBLE
                findViewById<View>(R.id.v3).visibility = View.GONE
                findViewById<View>(R.id.v4).visibility = View.GONE
                findViewById<View>(R.id.v5).visibility = View.GONE
                giveDiamondBtn.visibility = View.VISIBLE
                clearCharmBtn.visibility = View.VISIBLE
                downPitBtn.visibility = View.VISIBLE
                kickOutBtn.visibility = View.GONE
                banMicBtn.visibility = View.GONE
                banPitBtn.visibility = View.GONE
                blackBtn.visibility = View.GONE
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_admin
    }

    /**
     * All eight action buttons share this dialog's onClick, so the callback tells them apart only
     * by view id.
     */
    override fun setListener() {
        findViewById<TextView>(R.id.clearCharmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.giveDiamondBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.downPitBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.banMicBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.banPitBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.kickOutBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.reportBtns).setOnClickListener(this)
        findViewById<TextView>(R.id.blackBtn).setOnClickListener(this)

        // Cancel has its own listener, so it closes the sheet without calling mActionListener.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun processLogic() {

    }

    /**
     * The sheet closes before the callback runs. The callback receives the tapped view's id, or 0
     * if v is null, and callers compare it against the R.id values of the buttons.
     */
    override fun onClick(v: View?) {
        dismiss()
        mActionListener.invoke(v?.id ?: 0)
    }
}
