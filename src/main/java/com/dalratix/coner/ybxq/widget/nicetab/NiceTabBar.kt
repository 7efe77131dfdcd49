package com.dalratix.coner.ybxq.widget.nicetab

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.widget.nicetab.anno.NorIcons
import com.dalratix.coner.ybxq.widget.nicetab.anno.SeleIcons
import com.dalratix.coner.ybxq.widget.nicetab.anno.Titles

/**
 * Bottom tab bar. Its tabs come from the activity that shows it: the int array fields marked
 * with @Titles (string ids), @NorIcons and @SeleIcons (icon ids), read by reflection. Bound to a
 * ViewPager by setContainer: a tap selects the page, a page change selects the tab.
 */
class NiceTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ViewPager.OnPageChangeListener {

    private class Tab(val root: FrameLayout, val normal: ImageView, val selected: ImageView,
                      val title: TextView, val badge: TextView)

    private val tabs = ArrayList<Tab>()
    private val selectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val normalColor = ContextCompat.getColor(context, R.color.gray_normal)
    private var gradientEnable = false
    private var pageAnimateEnable = false
    private var selectedBigger = true
    private var tabListener: OnTabSelectListener? = null
    private var dismissListener: BadgeDismissListener? = null
    private var container: ViewPager? = null
    private var current = 0

    init {
        orientation = HORIZONTAL
        val host = activityOf(context)
        if (host != null) {
            val titles = annotated(host, Titles::class.java)
            val norIcons = annotated(host, NorIcons::class.java)
            val seleIcons = annotated(host, SeleIcons::class.java)
            for (i in titles.indices) {
                addTab(titles[i], norIcons.getOrElse(i) { 0 }, seleIcons.getOrElse(i) { 0 })
            }
        }
        select(0, 0f)
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun annotated(host: Activity, annotation: Class<out Annotation>): IntArray {
        var type: Class<*>? = host.javaClass
        while (type != null) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(annotation)) {
                    field.isAccessible = true
                    return field.get(host) as? IntArray ?: IntArray(0)
                }
            }
            type = type.superclass
        }
        return IntArray(0)
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun addTab(title: Int, norIcon: Int, seleIcon: Int) {
        val index = tabs.size
        val root = FrameLayout(context)
        val column = LinearLayout(context)
        column.orientation = VERTICAL
        column.gravity = Gravity.CENTER
        val icons = FrameLayout(context)
        val normal = ImageView(context)
        val selected = ImageView(context)
        if (norIcon != 0) normal.setImageResource(norIcon)
        if (seleIcon != 0) selected.setImageResource(seleIcon)
        icons.addView(normal, FrameLayout.LayoutParams(dp(26f), dp(26f)))
        icons.addView(selected, FrameLayout.LayoutParams(dp(26f), dp(26f)))
        val text = TextView(context)
        text.setText(title)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        column.addView(icons, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        column.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        root.addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT))
        val badge = TextView(context)
        badge.setTextColor(Color.WHITE)
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        badge.gravity = Gravity.CENTER
        badge.minWidth = dp(16f)
        badge.setPadding(dp(4f), 0, dp(4f), 0)
        badge.background = GradientDrawable().apply {
            setColor(Color.RED)
            cornerRadius = dp(8f).toFloat()
        }
        badge.visibility = GONE
        root.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16f),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = dp(2f)
            leftMargin = dp(22f)
        })
        root.setOnClickListener { onTabClick(index) }
        addView(root, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        tabs.add(Tab(root, normal, selected, text, badge))
    }

    private fun onTabClick(index: Int) {
        if (tabListener?.onInterruptSelect(index) == true) return
        val pager = container
        if (pager != null) {
            pager.setCurrentItem(index, pageAnimateEnable)
        } else {
            current = index
            select(index, 0f)
        }
        tabListener?.onTabSelect(index)
    }

    /**
     * Draws tab index as selected; with gradient enabled, offset (0..1) moves the selection
     * partly to the next tab while the pager scrolls.
     */
    private fun select(index: Int, offset: Float) {
        tabs.forEachIndexed { i, tab ->
            val weight = when (i) {
                index -> 1f - offset
                index + 1 -> offset
                else -> 0f
            }
            val level = if (gradientEnable) weight else if (i == index) 1f else 0f
            tab.selected.alpha = level
            tab.normal.alpha = 1f - level
            tab.title.setTextColor(blend(normalColor, selectedColor, level))
            val scale = if (selectedBigger) 1f + 0.15f * level else 1f
            tab.selected.scaleX = scale
            tab.selected.scaleY = scale
            tab.normal.scaleX = scale
            tab.normal.scaleY = scale
        }
    }

    private fun blend(from: Int, to: Int, f: Float): Int {
        fun part(shift: Int) = (((from shr shift) and 0xff) * (1 - f) + ((to shr shift) and 0xff) * f).toInt()
        return (part(24) shl 24) or (part(16) shl 16) or (part(8) shl 8) or part(0)
    }

    fun setGradientEnable(enable: Boolean) {
        gradientEnable = enable
        select(current, 0f)
    }

    fun setPageAnimateEnable(enable: Boolean) {
        pageAnimateEnable = enable
    }

    fun setSelectedBigger(bigger: Boolean) {
        selectedBigger = bigger
        select(current, 0f)
    }

    fun setTabListener(listener: OnTabSelectListener) {
        tabListener = listener
    }

    fun setDismissListener(listener: BadgeDismissListener) {
        dismissListener = listener
    }

    fun setContainer(pager: ViewPager) {
        container?.removeOnPageChangeListener(this)
        container = pager
        pager.addOnPageChangeListener(this)
        current = pager.currentItem
        select(current, 0f)
    }

    /**
     * Shows text on the badge of tab index. A dismissable badge goes away when tapped and tells
     * the dismiss listener.
     */
    fun showBadge(index: Int, text: String, dismissable: Boolean) {
        val badge = tabs.getOrNull(index)?.badge ?: return
        badge.text = text
        badge.visibility = VISIBLE
        if (dismissable) {
            badge.setOnClickListener {
                badge.visibility = GONE
                dismissListener?.onDismiss(index)
            }
        } else {
            badge.setOnClickListener(null)
            badge.isClickable = false
        }
    }

    fun hideBadge(index: Int) {
        tabs.getOrNull(index)?.badge?.visibility = GONE
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (gradientEnable) select(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        current = position
        select(position, 0f)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) select(current, 0f)
    }
}
