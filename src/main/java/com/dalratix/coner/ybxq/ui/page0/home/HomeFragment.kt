/*
 * Builds the home tab: a carousel, a horizontal row of games, an auto-scrolling headline marquee
 * and a swipeable set of room-list pages under a tab indicator. initAll asks the view model for
 * the carousel, the game rooms, the headlines and the room types. setListener attaches the
 * observers that render each result and wires the buttons. Every route into a room ends in
 * RoomFactory.startRoom, whether it is a direct click, a random match with an optional password,
 * or the user's own room. Pull-to-refresh and onResume post EventBus code 1 with the current page,
 * and a code 3 event ends the refresh spinner.
 */
package com.dalratix.coner.ybxq.ui.page0.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.telvitia.developer.view.HorizontalSpacesItemDecoration
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.home.headline.HeadLineActivity
import com.dalratix.coner.ybxq.ui.page0.home.hotroom.HotRoomFragment
import com.dalratix.coner.ybxq.ui.page0.home.labelroom.LabelRoomFragment
import com.dalratix.coner.ybxq.ui.page0.home.marquee.MarqueeAdapter
import com.dalratix.coner.ybxq.ui.page0.home.newroom.NewRoomFragment
import com.dalratix.coner.ybxq.ui.page0.rank.RankActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page0.search.SearchActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.realname.RealNameActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.CustomFragmentPagerAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment<HomeFragmentViewModel>() {
    /**
     * Tracks the selected room page. The values line up with the pageIndex argument each child
     * page gets in initFragment: 0 for hot, 1 for newest, and 2 onward for label pages. This is
     * the value sent with every refresh event.
     */
    private var pageIndex = 0
    var mBanner: Banner<BannerBean, ImageAdapter>? = null

    private var screenWidth = 0

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initAll() {
        // The banner is looked up in the host activity's view tree, not through the fragment's
        // synthetic views, so it stays null when there is no activity or no such id.
        mBanner = activity?.findViewById(R.id.banner)
        EventBusUtils.register(this)
        // This must be set before the adapter below is built, because GameHeaderAdapter receives
        // the width when it is constructed.
        screenWidth = ScreenUtils.getScreenWidth()
        mViewModel.indexCarousel("home")

        rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv.addItemDecoration(HorizontalSpacesItemDecoration(SizeUtils.dp2px(9f)))
        val mList: MutableList<GameHeaderBean> = mutableListOf()

        val mAdapter = GameHeaderAdapter(mList, screenWidth)
        rv.adapter = mAdapter
        // The listener receives the clicked position and asks for a random room of that game's id.
        // The match arrives later in the randomRoom observer.
        mAdapter.onItemClickListener = {
            mViewModel.randomRoom(mAdapter.data[it].id)
        }

        mViewModel.playWithRoom()
        mViewModel.playRooms.observe {
            mAdapter?.setList(it)

            // The scroll indicator appears only beyond three items. Four games show it and three
            // hide it. The rv check guards the synthetic view when data arrives after the view is
            // gone.
            if (it.size > 3) {
                hIndicator?.visibility = View.VISIBLE
                if (rv != null)
                    hIndicator?.bindRecyclerView(rv)
            } else
                hIndicator?.visibility = View.GONE
        }

        mViewModel.getHeadline()

        mViewModel.roomTypeList()

        srl.setEnableAutoLoadMore(true)
    }

    /**
     * Holds the id of the room from the latest random match. The randomRoom observer sets it
     * before showing the password dialog, so the password-success observer can open that room.
     */
    var randomRoomId = ""

    override fun setListener() {

        // Auto load-more is switched on, but load-more itself is off, so only pull-to-refresh is
        // active.
        srl.setEnableAutoLoadMore(true)
        srl.setEnableLoadMore(false)

        srl.setOnRefreshListener {
            // Refreshing posts code 1 with the current page. The spinner keeps running until
            // onReceiveEvent gets a code 3 event.
            EventBusUtils.post(EventBusUtils.EventMessage(1, pageIndex))
        }

        rightIcon.setOnClickListener {
            startActivity<HeadLineActivity>()
        }

        // Returning true consumes every touch on the cover, so none reach the views underneath it.
        coverView.setOnTouchListener { _, _ ->
            true
        }

        // Opens randomRoomId, the room last returned by random matching, once its password is
        // accepted.
        mViewModel.checkPassRoomSuccess.observe {
            RoomFactory.startRoom(mContext, randomRoomId, RoomFactory.NORMAL_ROOM)
        }

        //首页轮播图
        mViewModel.bannerList.observe {
            // A null list falls through to the run branch and an empty list is caught here, so
            // both hide the banner.
            it?.let {

                if (it.isEmpty())
                    mBanner?.visibility = View.GONE
                else {
                    mBanner?.visibility = View.VISIBLE
                    // A new adapter is built on each emission. If the activity is gone, setAdapter
                    // receives null.
                    mBanner?.setAdapter(activity?.let { activity -> ImageAdapter(activity, it) })
                    mBanner?.setIndicator(CircleIndicator(activity))
                    mBanner?.setBannerRound(SizeUtils.dp2px(5f).toFloat())
                    mBanner?.start()

                    mBanner?.setOnBannerListener(object : OnBannerListener<BannerBean?> {
                        override fun OnBannerClick(data: BannerBean?, position: Int) {
                            // Type 2 opens an article page and type 1 opens the linked room, or an
                            // empty id when room_info is missing. Any other type does nothing.
                            when (data?.type) {
                                2 -> startActivity<WebViewActivity>("url" to "${Constants.APIHTTP}/api/articleApi/info/id/${data?.item_id}", "title" to "")
                                1 -> {
                                    RoomFactory.startRoom(mContext, data?.room_info?.id ?: "", RoomFactory.NORMAL_ROOM)

                                }
                            }
                        }
                    })
                }


            } ?: run {
                mBanner?.visibility = View.GONE
            }
        }


        //房间随机匹配返回
        mViewModel.randomRoom.observe {
            // Two ids are in play: room_id is sent with the password check, while id is what the
            // room is opened with.
            val room_id = it.room_id
            randomRoomId = it.id

            // A room with is_lock 0 opens at once. Any other value asks for a password first, and
            // success comes back through checkPassRoomSuccess.
            if (it.is_lock == 0) {
                RoomFactory.startRoom(mContext, it.id, RoomFactory.NORMAL_ROOM)
            } else {
                DialogRoomDetailInputPwd(mContext) { pass ->
                    mViewModel.checkPassRoom(room_id, pass)
                }.show()
            }

        }

        mViewModel.getHeadline.observe {
            // An empty headline list leaves the current marquee and its timer unchanged.
            if (it.size > 0) {
                marqueeList.clear()
                marqueeList.addAll(it!!)
                marqueeIndex = 0
                // The layout manager is replaced so the marquee's smooth scrolls run at 3 ms per
                // density-independent pixel. At density 2 that is 1.5 ms per screen pixel, and
                // with no metrics it falls back to 3 ms per pixel.
                marqueeView.layoutManager = (object : LinearLayoutManager(activity) {
                    override fun smoothScrollToPosition(
                            recyclerView: RecyclerView?,
                            state: RecyclerView.State?,
                            position: Int
                    ) {
                        val mLinearSmoothScroller: LinearSmoothScroller =
                                object : LinearSmoothScroller(recyclerView?.context) {
                                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                                        return 3f / (displayMetrics?.density ?: 1f)
                                    }
                                }
                        mLinearSmoothScroller.targetPosition = position
                        startSmoothScroll(mLinearSmoothScroller)
                    }
                })

                // The adapter receives the emitted list, while the timer indexes marqueeList. Both
                // hold the same items after the copy above.
                marqueeView.adapter = MarqueeAdapter(it!!)

                // startAuto disposes of any earlier timer, and marqueeIndex was reset above, so a
                // new headline list always starts from its first item.
                startAuto()
            }
        }

        mViewModel.roomTypeList.observe {
            initFragment(it)
        }

        // The touch listener intercepts every event and its onTouchEvent does nothing, so the
        // marquee cannot be scrolled or tapped by hand.
        marqueeView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return true
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        searchText.setOnClickListener {
            startActivity<SearchActivity>()
        }

        rankImage.setOnClickListener {
            startActivity<RankActivity>()
        }

        joinRoomImage.setOnClickListener {

            // A null or empty real name shows a prompt. Its dismiss button does nothing and its
            // other button opens real-name verification.
            if (AppInstance.getInstance().user.real_name.isNullOrEmpty()) {
                activity?.let {
                    DialogHelper.showDialog(it, MyDialog.DialogEntity("畅玩语音房间", "根据国家有关规定，需要您实名认证", "暂时不了",
                            {

                            }, "前往认证",
                            {
                                startActivity<RealNameActivity>()
                            }),
                            true)
                }

            } else {
                // Without a room of their own, the user gets one created, and the addUserRoom
                // observer opens it with the returned id.
                if (AppInstance.getInstance().user.room_id.isNullOrEmpty()) {
                    mViewModel.addUserRoom()
                } else {
                    RoomFactory.startRoom(mContext, AppInstance.getInstance().user.room_id, RoomFactory.NORMAL_ROOM)
                }
            }
        }

        mViewModel.isFoundRoom.observe {
            // The value goes through a JSON round trip so that status and room_id can be read
            // whatever its type. A missing status reads as 0 and leads to room creation, as does
            // any value other than 1.
            val jsonObject = JSON.parseObject(JSON.toJSONString(it))
            val status = jsonObject.getIntValue("status")
            val room_id = jsonObject.getString("room_id")

            if (status != 1) {
                mViewModel.addUserRoom()
            } else {
                //直接加入房间
                RoomFactory.startRoom(mContext, room_id, RoomFactory.NORMAL_ROOM)
            }
        }

        mViewModel.addUserRoom.observe {
            // The emitted value's string form is used directly as the room id.
            RoomFactory.startRoom(mContext, it.toString(), RoomFactory.NORMAL_ROOM)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, it reloads the headlines and asks the current page to
        // refresh.
        mViewModel.getHeadline()
        EventBusUtils.post(EventBusUtils.EventMessage(1, pageIndex))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initAll.
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Only code 3 is handled here. The safe call covers the case where the refresh layout is
        // already gone.
        when (event.code) {
            3 -> {
                srl?.finishRefresh()
            }
        }
    }

    /**
     * Titles and fragments are built in the same order: two fixed pages first, then one per room
     * type. Three types give five pages, and the label pages get pageIndex 2, 3 and 4 along with
     * their type_id.
     */
    private fun initFragment(typeList: MutableList<RoomTypeBean>) {
        val mTitles = mutableListOf("热门", "最新")
        val hot = HotRoomFragment()
        hot.arguments = Bundle().apply { putInt("pageIndex", 0) }
        val new = NewRoomFragment()
        new.arguments = Bundle().apply { putInt("pageIndex", 1) }

        val mFragments = mutableListOf<Fragment>(hot, new)

        typeList.forEachIndexed { i, it ->
            mTitles.add(it.room_type_name)
            val label = LabelRoomFragment()
            label.arguments = Bundle().apply {
                putString("type_id", it.id)
                putInt("pageIndex", i + 2)
            }
            mFragments.add(label)
        }

        activity?.let {
            // Pages are owned by childFragmentManager, so their lifecycle follows this fragment.
            val mAdapter = CustomFragmentPagerAdapter(mFragments.toTypedArray(), childFragmentManager)
            roomViewPager.adapter = mAdapter
            // The limit is one less than the page count, which keeps every page alive. Five pages
            // give a limit of 4, and an empty type list gives 1.
            roomViewPager.offscreenPageLimit = mFragments.size - 1
            val commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.normalColor = Color.BLACK
                    activity?.let {
                        simplePagerTitleView.selectedColor = ContextCompat.getColor(it, R.color.colorAccent)
                    }

                    simplePagerTitleView.text = mTitles.get(index)
                    simplePagerTitleView.setOnClickListener {
                        roomViewPager.currentItem = index
                        // Tapping a tab selects its page and clears any badge on that tab.
                        badgePagerTitleView.badgeView = null
                    }
                    badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                    badgePagerTitleView.isAutoCancelBadge = true
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth, giving a 10dp by 6dp bar
                    // with 3dp rounded corners.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    activity?.let {
                        indicator.setColors(ContextCompat.getColor(it, R.color.colorAccent))
                    }
                    return indicator
                }
            }

            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, roomViewPager)

            roomViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Keeping pageIndex in step with swipes and tab taps makes later refresh events
                // target the visible page.
                override fun onPageSelected(position: Int) {
                    pageIndex = position
                }
            })
        }
    }

    /**
     * marqueeIndex is the next position the timer will show. marqueeList is the fragment's own
     * copy of the headlines, filled by the getHeadline observer.
     */
    var marqueeIndex = 0
    val marqueeList: MutableList<HeadlineBean> = mutableListOf()
    private var mAutoTask: Disposable? = null
    fun startAuto() {
        if (mAutoTask != null) {
            mAutoTask?.dispose()
        }
        // The interval fires at once and then every 3 seconds, delivered on the main thread
        // because it drives marqueeView. The earlier dispose ensures only one timer runs.
        mAutoTask = Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (marqueeList.size > 0) {
                        // With three headlines, the ticks scroll to 0, then 1, then 2, then jump back to 0
                        // without animation. Counting then resumes at 1, so the restart never
                        // plays a long reverse scroll.
                        if (marqueeIndex > marqueeList.lastIndex) {
                            marqueeIndex = 0
                            marqueeView.scrollToPosition(marqueeIndex)
                        } else {
                            marqueeView.smoothScrollToPosition(marqueeIndex)
                        }
                        marqueeIndex++
                    }
                }
    }

    /**
     * Disposing and clearing the reference lets a later startAuto begin from a clean state.
     */
    private fun stopAuto() {
        if (mAutoTask != null) {
            mAutoTask?.dispose()
        }
        mAutoTask = null
    }

    override fun onDestroyView() {
        // The timer is stopped before the view is torn down, because each tick touches
        // marqueeView.
        stopAuto()
        super.onDestroyView()
    }
}
