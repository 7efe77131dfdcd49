/*
 * Shows a bottom dialog for one room with two RoomRankFragment pages, both asked with dateType 1
 * and rankType "rich" or "charm", under a MagicIndicator tab bar bound to the ViewPager.
 * BaseDialogFragment calls initAll, setListener and processLogic in that order from onViewCreated,
 * so the synthetic views already exist here. Each dismissal runs onDismiss, which tells the host
 * activity if it implements OnFragmentInteractionListener.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.rank

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialogFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.dialog_room_rank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 房间榜: bottom dialog of the room's boards, one RoomRankFragment page per board (contribution
 * and charm of the day), for the room given in the "id" argument.
 */
class FragmentRoomRank : BaseDialogFragment() {

    /**
     * The room screen implements this; it is told when the rank dialog closes.
     */
    interface OnFragmentInteractionListener {
        fun onRoomRank()
    }

    override fun getLayoutRes(): Int = R.layout.dialog_room_rank

    override fun initAll() {
        // A missing argument gives both pages an empty room id instead of failing here.
        val id = arguments?.getString("id") ?: ""
        // Titles match the pages by index.
        val titles = arrayOf("贡献榜", "魅力榜")
        val fragments = arrayOf<Fragment>(
            RoomRankFragment.newInstance(bundleOf("id" to id, "rankType" to "rich", "dateType" to 1)),
            RoomRankFragment.newInstance(bundleOf("id" to id, "rankType" to "charm", "dateType" to 1))
        )
        viewPager.adapter = CustomFragmentPagerAdapter(fragments, childFragmentManager)
        // With two pages the limit is 1, so both pages stay created and switching tabs does not
        // rebuild a board.
        viewPager.offscreenPageLimit = fragments.size - 1

        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two titles over the full width instead of sizing each title to
        // its text.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#FF8A8989")
                titleView.selectedColor = Color.parseColor("#FF0F0F0F")
                titleView.text = titles[index]
                // A title tap only moves the pager, and the tab highlight follows through the
                // binding made below.
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth (10 dp), not at the title's width. A 3
                // dp radius on a 6 dp line rounds both ends fully.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // highlight as well.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun setListener() {
        // A tap outside the white panel closes the dialog.
        rootView.setOnClickListener { dismiss() }
    }

    override fun processLogic() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? OnFragmentInteractionListener)?.onRoomRank()
    }
}
