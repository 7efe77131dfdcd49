/*
 * Configures the system status and navigation bars before the superclass builds the activity,
 * using a colour choice made at construction. onCreate compares the display's real size with its
 * usable size. Any gap (treated as on-screen keys) leads to setStatusBarFullTransparent; otherwise
 * setStatusBar runs, which also makes each ViewGroup child of the content frame fit system
 * windows. A null colour gives transparent bars, and a colour resource gives a tinted status bar.
 * The other helpers switch light status-bar icons, set a semi-transparent bar, or set
 * fitsSystemWindows on the first content child.
 */
package com.dalratix.coner.ybxq.base

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.dalratix.coner.ybxq.R

abstract class TranslucentActivity<V : BaseViewModel> : BaseActivity<V> {
    /**
     * The first child of the content frame, looked up once by setFitSystemWindow and then reused.
     */
    private var contentViewGroup: View? = null
    private var isTranslucentNavigation = true
    private var mColor: Int? = null

    constructor() : this(null) {}

    constructor(color: Int?) {
        // A null colour selects transparent mode, and any given colour turns it off. For example,
        // passing R.color.x gives a status bar tinted with x.
        isTranslucentNavigation = if (color == null) true else false
        // In transparent mode this holds colorAccent, but the bar methods read mColor only when
        // isTranslucentNavigation is false.
        mColor = if (color == null) R.color.colorAccent else color
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this request and the bar
        // setup run ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (hasSoftKeys(windowManager)) {
            setStatusBarFullTransparent()
        } else {
            setStatusBar()
        }
        super.onCreate(savedInstanceState)
    }

    protected fun setStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect. The
            // translucent-status flag is cleared because it would override the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (isTranslucentNavigation) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) //透明导航栏

                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.statusBarColor = ContextCompat.getColor(this, mColor!!)
            }
        } else {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // fitsSystemWindows pads each ViewGroup child out from under the system bars, and
        // clipToPadding keeps its drawing inside that padding.
        val mContentView = findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val count = mContentView.childCount
        for (i in 0 until count) {
            val childView = mContentView.getChildAt(i)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = true
                childView.clipToPadding = true
            }
        }
    }

    /**
     * 设置状态栏全透明
     */
    protected fun setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (isTranslucentNavigation) {
                // LAYOUT_FULLSCREEN lets content draw under the transparent status bar, and
                // LAYOUT_STABLE keeps the insets steady when the bars show or hide.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                val decorView = window.decorView
                decorView.systemUiVisibility = option
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.statusBarColor = ContextCompat.getColor(this, mColor!!)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun setLightStatusBar(lightStatusBar: Boolean) {
        val decorView = window.decorView
        // Only the light-status-bar bit changes, so layout flags set earlier (such as those from
        // setStatusBarFullTransparent) are kept.
        var vis = decorView.systemUiVisibility
        vis = if (lightStatusBar) {
            //亮色
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            //暗色
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
    }

    @TargetApi(17)
    private fun hasSoftKeys(windowManager: WindowManager): Boolean {
        val d = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        d.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        // Real metrics cover the whole screen, while getMetrics excludes system decorations. For
        // example, a real height of 1920 against 1794 returns true. A shortfall in either
        // dimension counts.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    /**
     * 设置状态栏半透明
     */
    protected fun setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val decorView = window.decorView
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置内容根布局是否适应系统窗口
     *
     * @param fitSystemWindow 是否适应系统窗口
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        // The content view must already be set. If it is not, getChildAt(0) is null and the !!
        // below throws.
        if (contentViewGroup == null) {
            val contentFrameLayout = findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
            contentViewGroup = contentFrameLayout.getChildAt(0)
        }
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }
}
