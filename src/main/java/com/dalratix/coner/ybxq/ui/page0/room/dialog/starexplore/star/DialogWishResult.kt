/*
 * Shows a full-screen dialog listing explore gift results in a three-column grid, and closes it
 * when the root layout is tapped or a finger lifts on the grid. show() calls super.show() first so
 * the window exists, then sizes the window to the display, attaches the dismiss callback, and
 * extends the content under the status bar and display cutout. The constructor's gift list is
 * copied into a mutable list for ExploreGiftAdapter. A null list leaves the grid without an
 * adapter.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog

/**
 * mdismissListener runs after every dismissal, whichever path closed the dialog.
 */
class DialogWishResult(
    var mContext: Context, var mutableList: List<ExploreGiftBean>?, var mdismissListener: (() -> Unit)?
) : BaseDialog(mContext, R.style.custom_dialog) {
    override fun processLogic() {

    }

    override fun show() {
        // Any exception thrown while showing or resizing the window is caught here, so it never
        // reaches the caller.
        try {
            super.show()
            // The width is the display width in pixels and the height is MATCH_PARENT. These
            // values only take effect once written back through window.attributes.
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val lp: WindowManager.LayoutParams? = window?.attributes
            lp?.width = (display.width)
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = lp
            window?.setGravity(Gravity.CENTER)
            // The listener is set on each show(), replacing the one set by any earlier show().
            setOnDismissListener {
                mdismissListener?.invoke()
            }
            // 全屏
            fullScreen(this.window)
        } catch (e: Exception) {
        }
    }
    override fun setListener() {
        findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
            dismiss()
        }
        // Returning false for DOWN and MOVE lets the RecyclerView keep handling scrolling. UP
        // returns true to consume the event and dismisses the dialog, even when the gesture was a
        // scroll.
        findViewById<RecyclerView>(R.id.rv).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    dismiss()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    private fun fullScreen(window: Window?) {
        if (window == null) {
            return
        }
        // API 21 and above draws under a transparent status bar. API 19 and 20 fall back to
        // translucent status and navigation flags. Below 19, only the cutout step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                // LAYOUT_FULLSCREEN places content beneath the status bar while the bar stays
                // visible. LAYOUT_STABLE keeps the insets fixed as the bars change.
                val flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = flag
                // 绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 透明状态栏
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                val flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                // This sets flags to exactly these two, replacing any flags already held in the
                // attributes.
                attributes.flags = flagTranslucentNavigation or flagTranslucentStatus
                window.attributes = attributes
            }
        }

        // This runs on every API level because fitsNotchScreen performs its own API 28 check.
        fitsNotchScreen(window)
    }

    private fun fitsNotchScreen(window: Window) {
        // 刘海屏全屏显示FLAG
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // SHORT_EDGES lets the window extend into the cutout along the screen's short edges.
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    override fun initLogic() {
        val rvGifts = findViewById<RecyclerView>(R.id.rv)
        // With three columns, seven gifts fill three rows: three, three, then one.
        rvGifts.layoutManager = GridLayoutManager(mContext,3)
        val adapter = mutableList?.let { ExploreGiftAdapter(it.toMutableList()) }
        findViewById<RecyclerView>(R.id.rv).adapter=adapter
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_explore_result
    }

}
