/*
 * Shows a full-screen bottom settings dialog that reads its starting state from PreferencesUtils
 * and writes each user change back before reporting it as a key and value through
 * onActionListener. The message filter is one value under shieldMessage (0, 1 or 2) driven by
 * three radios, and four switches store booleans that default to true when unset. In show, the
 * window is stretched to full height and drawn behind the system bars, so bottomView is sized to
 * navigationBarHeight to keep content above the navigation bar. Tapping the mic or member entries,
 * or rootView, closes the dialog.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.util.PreferencesUtils
import kotlinx.android.synthetic.main.dialog_room_detail_set.*

class DialogRoomDetailSet(var mContext: Context,
                          private val navigationBarHeight: Int,
                          val onActionListener: ((key:String,value:Any) -> Unit)) :
    BaseDialog(mContext, R.style.custom_dialog3) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_set
    }

    // The window attributes are set after super.show(), and fullScreen then lets content extend
    // under the status and navigation bars.
    override fun show() {
        super.show()
        val windowManager =
            mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
        window?.fullScreen()
        // A height of zero or less removes the spacer; for example a height of 126 makes the
        // spacer exactly 126 pixels tall.
        if (navigationBarHeight<=0){
            bottomView.visibility = View.GONE
        }else{
            bottomView.visibility = View.VISIBLE
            bottomView.layoutParams = bottomView.layoutParams.apply {
                height = navigationBarHeight
            }
        }
    }

    override fun initLogic() {

    }

    override fun setListener() {

        // An unset key reads as 0, so noneRadio is checked; a stored value outside 0 to 2 matches
        // no branch and leaves the radios as the layout sets them.
        when(PreferencesUtils.getInt(context,"shieldMessage",0)){
            0->{
                noneRadio.isChecked = true
                waterRadio.isChecked = false
                allRadio.isChecked = false
            }
            1->{
                noneRadio.isChecked = false
                waterRadio.isChecked = true
                allRadio.isChecked = false
            }
            2->{
                noneRadio.isChecked = false
                waterRadio.isChecked = false
                allRadio.isChecked = true
            }
        }
        // isPressed is true only for the radio under the user's touch, so radios checked or
        // unchecked from code are skipped; the new state b is unused because a pressed radio
        // always stores and reports its own code.
        noneRadio.setOnCheckedChangeListener { button, b ->
            if (button.isPressed){
                PreferencesUtils.putInt(context,"shieldMessage",0)
                onActionListener.invoke("shieldMessage",0)
            }
        }
        waterRadio.setOnCheckedChangeListener { button, b ->
            if (button.isPressed){
                PreferencesUtils.putInt(context,"shieldMessage",1)
                onActionListener.invoke("shieldMessage",1)
            }
        }
        allRadio.setOnCheckedChangeListener { button, b ->
            if (button.isPressed){
                PreferencesUtils.putInt(context,"shieldMessage",2)
                onActionListener.invoke("shieldMessage",2)
            }
        }

        // The switch is set before its listener is attached, so loading the saved state does not
        // write it back or report it.
        lsSwitch.isChecked = PreferencesUtils.getBoolean(context,"joinRoomSpecial",true)
        // Only a user press persists the new state b under joinRoomSpecial and then reports it
        // with the same key.
        lsSwitch.setOnCheckedChangeListener { button, b ->
            if (button.isPressed){
                PreferencesUtils.putBoolean(context,"joinRoomSpecial",b)
                onActionListener.invoke("joinRoomSpecial",b)
            }

        }

        giftSpecialSwitch.isChecked = PreferencesUtils.getBoolean(context,"giftSpecial",true)
        giftSpecialSwitch.setOnCheckedChangeListener{button,b->
            if (button.isPressed){
                PreferencesUtils.putBoolean(context,"giftSpecial",b)
                onActionListener.invoke("giftSpecial",b)
            }

        }

        driverSwitch.isChecked = PreferencesUtils.getBoolean(context,"showDriver",true)
        driverSwitch.setOnCheckedChangeListener{button, b ->
            if (button.isPressed){
                PreferencesUtils.putBoolean(context,"showDriver",b)
                onActionListener.invoke("showDriver",b)
            }

        }

        otherSpecialSwitch.isChecked = PreferencesUtils.getBoolean(context,"otherSpecial",true)
        otherSpecialSwitch.setOnCheckedChangeListener{button,b->
            if (button.isPressed){
                PreferencesUtils.putBoolean(context,"otherSpecial",b)
                onActionListener.invoke("otherSpecial",b)
            }

        }

        // 麦上设置 and 房间成员 report the codes "0" and "1"; the dialog closes first.
        micSetText.setOnClickListener { dismiss(); onActionListener.invoke("0", 0) }
        groupText.setOnClickListener { dismiss(); onActionListener.invoke("1", 1) }
        // This covers taps that reach rootView rather than a child with its own handler.
        rootView.setOnClickListener{
            dismiss()
        }
    }

    override fun processLogic() {

    }

    // A null window is ignored. From API 21 the layout is stable and full screen, system bar
    // backgrounds are drawn, and the status bar is transparent. On API 19 and 20, translucent
    // status and navigation flags are used instead. Below 19 only the cutout setting is tried.
    private fun Window?.fullScreen() {
        this ?: return
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            } else {
                val localLayoutParams = attributes
                localLayoutParams.flags =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                attributes = localLayoutParams
            }
        }
        fitsNotchScreen()
    }

    // From API 28, SHORT_EDGES lets the window extend into a display cutout on the short edges; on
    // older versions nothing changes.
    private fun Window.fitsNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            attributes = layoutParams
        }
    }
}
