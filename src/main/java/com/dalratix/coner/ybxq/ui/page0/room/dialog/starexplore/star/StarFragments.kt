/*
 * Second star fragment on its own layout. It sets up the same non-scrolling five-column grid and
 * makes the same three initial requests, but attaches no adapter and has no data observers. Two
 * image buttons each open a full-screen popup. shakeTree starts a draw, and the opening flag
 * blocks further draws until a success, error or failure observer clears it. Event-bus
 * registration follows the same initAll/onDestroy pairing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.android.synthetic.main.fragment_star_explores.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarFragments(val navigationBarHeight: Int = 0) : BaseFragment<StarViewModel>() {

    override fun getLayoutRes() = R.layout.fragment_star_explores

    private var type = 1

    override fun initAll() {
        EventBusUtils.register(this)
        // A missing key reads as 0, so 1 is used only when arguments is null.
        type = arguments?.getInt("type") ?: 1
        // initView runs before the grid is configured.
        initView(type)

        view!!.starRecycler.layoutManager = object : GridLayoutManager(context, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mViewModel.getWishPool(type, 0)
        mViewModel.grandPrizeBanner()
        mViewModel.getUserAmount()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            7001 -> {
                mViewModel.getUserAmount()
            }
        }
    }

    /**
     * Each call inflates a fresh view and creates a new PopupWindow, so repeated taps stack
     * separate popups.
     */
    private fun initPop() {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_filter, null)
        // The window matches its parent in both dimensions, so it covers the screen.
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popupWindow.apply {
            contentView = view
            val svg = contentView.findViewById<SVGAImageView>(R.id.iv_ripple)
            val layout = contentView.findViewById<LinearLayout>(R.id.rootView)
            val btn1 = contentView.findViewById<Button>(R.id.btn1)
            val btn2 = contentView.findViewById<Button>(R.id.btn2)
            val btn3 = contentView.findViewById<Button>(R.id.btn3)
            isOutsideTouchable = true
            isFocusable = true
            // With clipping disabled, the window may extend past the screen edges, for example
            // behind system bars.
            isClippingEnabled = false
            btn1.setOnClickListener {

            }
            // Tapping the root layout is how the popup is dismissed, besides touches outside it.
            layout.setOnClickListener {
                this.dismiss()
            }

            // The popup is anchored to the bottom with zero x and y offsets.
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }


    }

    override fun setListener() {
        super.setListener()
        // Both images open the same popup, and neither passes which one was tapped.
        view!!.image_commom.setOnClickListener {
            initPop()
        }
        view!!.image_luxury.setOnClickListener {
            initPop()
        }
        // A finished or failed draw clears opening so another draw can start.
        observe(mViewModel.useTicketLuckyDraw) { opening = false }
        observe(mViewModel.useTicketLuckyDrawError) { opening = false }
        observe(mViewModel.useTicketLuckyDrawFaild) { opening = false }
    }

    /**
     * Set only in shakeTree; cleared only by the three draw observers.
     */
    private var opening = false

    /**
     * The opening check comes before the request, so while one draw is pending, further calls
     * return without a request; for example, a double tap sends one draw.
     */
    fun shakeTree(number: String) {
        if (opening) return
        opening = true
        // The type from the arguments and the caller's number string go to the view model
        // unchanged.
        mViewModel.useTicketLuckyDraw(type, number)
    }

    private fun initView(type: Int) {

    }

    companion object {
        fun newInstance(navigationBarHeight: Int, args: Bundle?) =
            StarFragments(navigationBarHeight).apply {
                arguments = args
            }
    }
}
