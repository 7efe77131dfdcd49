/*
 * Full-screen dialog that shows the rewards of an opened OpenTreasure in a three-column grid.
 * initLogic merges the dress, gift and driver lists, in that order, and hands them to
 * FirstChargeOpenAdapter. show sizes the window and lets it draw behind the status bar and the
 * cutout. A tap on the root view, or a touch released inside the grid, dismisses the dialog and
 * runs the optional callback.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.open

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.OpenTreasure
import kotlinx.android.synthetic.main.dialog_first_charge_open.*

class FirstChargeOpenResult(
        var mContext: Context,
        var treasure: OpenTreasure,
        var mdismissListener: (() -> Unit)?
) : BaseDialog(mContext, R.style.custom_dialog) {
    var adapter: FirstChargeOpenAdapter? = null
    override fun getLayoutRes(): Int = R.layout.dialog_first_charge_open
    override fun initLogic() {
        rv.layoutManager = GridLayoutManager(mContext,3)

        adapter = FirstChargeOpenAdapter(ArrayList())
        rv.adapter = adapter

        var list = arrayListOf<OpenTreasure.Stuff>()
        treasure.dress.forEach { list.add(it) }
        treasure.gift.forEach { list.add(it) }
        treasure.driver.forEach { list.add(it) }
        adapter?.setList(list)
    }

    override fun processLogic() {
    }

    override fun setListener() {
        rootView.setOnClickListener { dismiss() }
        // Taps on the grid's cells also dismiss the dialog. Returning true on ACTION_UP consumes
        // the release, while other actions return false so that scrolling still receives them.
        rv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }
    }

    override fun show() {
        // Window attributes are changed after super.show(), once the window is in place. The width
        // is taken from the default display's pixel width and the height is set to match the
        // parent.
        super.show()
        val win: Window? = window
        val display: Display = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp = win?.attributes
        lp?.width = display.width
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        win?.attributes = lp
        win?.setGravity(Gravity.CENTER)

        // A new dismiss listener is set on each show and replaces any earlier one. When
        // mdismissListener is null, dismissing does nothing extra.
        setOnDismissListener {
            mdismissListener?.invoke()
        }
        fullScreen(win)
    }

    private fun fullScreen(window: Window?) {
        if (window == null) {
            return
        }
        // From Lollipop on, content lays out under a transparent status bar. KitKat only gets the
        // translucent status and navigation flags. Below KitKat nothing is set here, but the
        // cutout setting below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView: View = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                @Suppress("DEPRECATION")
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // Assigning flags replaces every existing window flag with only these two.
                attributes.flags = flagTranslucentStatus or flagTranslucentNavigation
                window.attributes = attributes
            }
        }
        fitsNotchScreen(window)
    }

    private fun fitsNotchScreen(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            // From Android P, SHORT_EDGES lets the dialog extend into the display cutout along the
            // short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }
}
