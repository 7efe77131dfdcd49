/*
 * Shows a full-screen overlay that slides in from the bottom and offers three options, reporting
 * the chosen option's view id to mActionListener. show() first sizes the window to the full width
 * and height. It then makes the window draw behind the system bars and into display cutouts.
 * Finally it pads the bottom by navigationBarHeight so the options are not hidden behind the
 * navigation bar. A tap outside the options, on rootView, just closes the overlay.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_room_detail_more.*

/**
 * @Project YBXQ
 * @Description 房间更多功能
 */
class DialogRoomDetailMore(
    var mContext: Context,
    val navigationBarHeight: Int,
    var mActionListener: (clickId: Int) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_detail_more
    }

    override fun show() {
        super.show()
        val display = (mContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager).defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1).toInt() //设置宽度
        // MATCH_PARENT height makes the window fill the screen, which is what lets a tap on
        // rootView act as a tap outside the options.
        lp?.height = ConstraintLayout.LayoutParams.MATCH_PARENT //设置高度
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ShowDialogBottom)
        fullScreen(window)
        // navigationBarHeight sets the spacer's height directly: 126 gives a 126 px bottomView,
        // while 0 or a negative value removes the view entirely.
        if (navigationBarHeight <= 0) {
            bottomView.visibility = View.GONE

        } else {
            bottomView.visibility = View.VISIBLE
            val params = bottomView.layoutParams
            params.height = navigationBarHeight
            bottomView.layoutParams = params
        }

        AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_from_top)
    }

    override fun initLogic() {

    }

    override fun setListener() {
        treeLayout.setOnClickListener(this)
        attireLayout.setOnClickListener(this)
        howtoplayLayout.setOnClickListener(this)
        // A tap on the background closes the overlay without calling the listener.
        rootView.setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {

    }

    override fun onClick(view: View) {
        // Each of the three option layouts closes the overlay first, then reports its own id.
        dismiss()
        mActionListener.invoke(view.id)
    }

    private fun fullScreen(window: Window?) {
        // A null window means there is nothing to adjust, so the cutout step is skipped as well.
        if (window == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar
                // while keeping the insets stable. The flag added next, together with the
                // transparent colour, leaves the status bar see-through over the content.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation =
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // On KitKat the flags field is set to exactly the translucent status and
                // navigation flags, since a transparent status bar colour is not available before
                // Lollipop.
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }

    //刘海屏全屏适配
    private fun fitsNotchScreen(window: Window){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            val params = window.attributes
            // SHORT_EDGES lets the window extend into the cutout on the short edges of the screen.
            // Without it, Android P and later keep the content out of the notch area.
            params.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes=params
        }
    }
}
