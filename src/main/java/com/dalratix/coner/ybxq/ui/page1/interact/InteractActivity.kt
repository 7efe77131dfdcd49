package com.dalratix.coner.ybxq.ui.page1.interact

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page1.interact.fragment.InteractFragment
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import com.dalratix.coner.ybxq.widget.magicindicator.StrokePagerIndicator
import kotlinx.android.synthetic.main.activity_interact.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class InteractActivity :BaseActivity<BaseViewModel>() {
    private var replyCount = 0
    private var likeCount = 0
    private var followCount = 0
    private var giftCount = 0
    private var mTitles :Array<String>? = null
    private var mFragments:Array<Fragment>? = null
    private var adapter:CustomFragmentPagerAdapter?=null


    override fun getLayoutRes(): Int = R.layout.activity_interact

    override fun initAll() {
        if(intent.hasExtra("replyCount")){
            replyCount = intent.getIntExtra("replyCount",0)
        }
        if(intent.hasExtra("likeCount")){
            likeCount = intent.getIntExtra("likeCount",0)
        }
        if(intent.hasExtra("followCount")){
            followCount = intent.getIntExtra("followCount",0)
        }
        if(intent.hasExtra("giftCount")){
            giftCount = intent.getIntExtra("giftCount",0)
        }
        initFragment()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
    }


    fun initFragment(){
        mTitles = arrayOf("评论","点赞","关注我")
        var replyFragment = InteractFragment().apply {
            val bundle  = Bundle()
            bundle.putInt("type",1)
            bundle.putInt("replyCount",replyCount)
            arguments = bundle
        }

        var likeFragment = InteractFragment().apply {
            val bundle  = Bundle()
            bundle.putInt("type",3)
            bundle.putInt("likeCount",likeCount)
            arguments = bundle
        }

        var followFragment = InteractFragment().apply {
            val bundle  = Bundle()
            bundle.putInt("type",4)
            bundle.putInt("followCount",followCount)
            arguments = bundle
        }
        mFragments = arrayOf(replyFragment,likeFragment,followFragment)
        adapter = CustomFragmentPagerAdapter(mFragments!!,supportFragmentManager)
        sp_main.setAdapter(adapter)
        mFragments?.let { sp_main.offscreenPageLimit = it.size - 1 }

        var commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object :CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return mTitles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#474747")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@InteractActivity,R.color.colorPrimary)
                simplePagerTitleView.text = mTitles?.get(index)
                simplePagerTitleView.setOnceClickListener({
                    sp_main.setCurrentItem(index)
                    badgePagerTitleView.badgeView = null
                })
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                when (index){
                    0->{
                        if(replyCount > 0){
                            val badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_simple_count_badge, null) as TextView
                            badgeTextView.text = replyCount.toString()
                            badgePagerTitleView.badgeView = badgeTextView
                            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6.0))
                        }
                    }
                    1->{
                        if(likeCount > 0){
                            val badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_simple_count_badge, null) as TextView
                            badgeTextView.text = likeCount.toString()
                            badgePagerTitleView.badgeView = badgeTextView
                            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6.0))
                        }
                    }
                    2->{
                        if(giftCount > 0){
                            val badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_simple_count_badge, null) as TextView
                            badgeTextView.text = giftCount.toString()
                            badgePagerTitleView.badgeView = badgeTextView
                            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6.0))
                        }
                    }
                    3->{
                        if(followCount > 0){
                            val badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_simple_count_badge, null) as TextView
                            badgeTextView.text = followCount.toString()
                            badgePagerTitleView.badgeView = badgeTextView
                            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6.0))
                        }
                    }
                }
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator = StrokePagerIndicator(context)
                indicator.fillColor = ContextCompat.getColor(this@InteractActivity,R.color.colorPrimary)
                return indicator
            }

        })
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, sp_main)
    }

}
