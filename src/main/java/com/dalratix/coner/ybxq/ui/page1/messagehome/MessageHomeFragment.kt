/*
 * Hosts a two-page swipe screen, messages first and contacts second, with a MagicIndicator tab
 * strip bound to the ViewPager. initFragment builds the pages, tabs and page listener from the
 * inflated view, so it runs from initAll and needs requireView to succeed. Clicking the read-all
 * icon calls allRead on the view model, and the allRead LiveData observer then refreshes the
 * message page. The icon is shown only while the first page is selected.
 */
package com.dalratix.coner.ybxq.ui.page1.messagehome

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseLazyFragment
import com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.ContactsFragment
import com.dalratix.coner.ybxq.ui.page1.messagehome.message.MessageFragment
import com.dalratix.coner.ybxq.ui.page1.news.NewsVewModel
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class MessageHomeFragment : BaseLazyFragment<NewsVewModel>() {

    /**
     * Held so the allRead observer can refresh the message page; it is null until initFragment
     * runs, which is why the observer uses a safe call.
     */
    private var message: MessageFragment?=null
    override fun getLayoutRes(): Int = R.layout.fragment_home_message

    /**
     * The message and contacts pages are built with the view, so the message page keeps the tab
     * badge (event 111) before this tab is first shown.
     */
    override fun initAll() {
        initFragment()
    }

    /**
     * Left empty because both pages are created in initAll, so nothing is loaded here when
     * visibility changes.
     */
    override fun loadData(isVisible: Boolean) {
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.readAllImage).setOnceClickListener {
            // The result arrives through the allRead LiveData observed below, not as a return
            // value of this call.
            mViewModel.allRead()
        }
        observe(mViewModel.allRead){
            message?.refresh()
        }
    }

    private fun initFragment() {
        val TITLES = arrayOf<String>("消息", "联系人")
        message = MessageFragment()
        val contactsFragment = ContactsFragment()
        val mFragments: Array<Fragment> = arrayOf<Fragment>(message!!, contactsFragment)
        val adapter = CustomFragmentPagerAdapter(mFragments, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            setAdapter(adapter)
            // With two pages the limit is 1, so the hidden page stays alive beside the current one
            // instead of being rebuilt on each swipe.
            offscreenPageLimit = mFragments.size - 1
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // The tab count comes from TITLES and must match the two fragments in mFragments, or a
            // tap could select a page the pager does not have.
            override fun getCount(): Int {
                return TITLES.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The badge wrapper lets a page show a badge on its tab, and tapping the tab or
                // auto-cancel clears it.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView =
                    ColorTransitionPagerTitleView(context).apply {
                        normalColor = Color.parseColor("#C5C5C5")
                        selectedColor = Color.BLACK
                        setTypeface(null, Typeface.BOLD)
                        textSize = 17f
                        text = TITLES[index]
                        setOnClickListener {
                            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem=index
                            badgePagerTitleView.badgeView =null
                        }
                    }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            // Returning null means no underline indicator is drawn below the tabs.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Keeps the tab strip's selection and scroll position following the pager's swipes.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Only the messages page shows the read-all icon. Its initial visibility comes
                    // from the layout, because this runs only when the selected page changes.
                    requireView().findViewById<ImageView>(R.id.readAllImage).visibility = if(position==0) View.VISIBLE else View.GONE
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }

    }
}
