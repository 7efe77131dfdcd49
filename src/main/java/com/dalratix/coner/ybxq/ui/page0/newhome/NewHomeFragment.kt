/*
 * Runs the home screen. A pull-to-refresh asks the view model for recommended rooms, home blocks,
 * headlines and carousel banners, and each observer puts its result into a recycler, the puzzle
 * view, the marquee recycler or the banner. The headline marquee is moved by an Rx interval that
 * starts when the fragment becomes visible or new headlines arrive, and is disposed when the
 * fragment goes invisible or its view is destroyed. Room entry goes through RoomFactory, either
 * with the stored room id or with the id the view model returns. EventBus stays registered from
 * initAll to onDestroy.
 */
package com.dalratix.coner.ybxq.ui.page0.newhome

import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.ui.page0.home.BannerBean
import com.dalratix.coner.ybxq.ui.page0.home.HeadlineBean
import com.dalratix.coner.ybxq.ui.page0.home.HomeFragmentViewModel
import com.dalratix.coner.ybxq.ui.page0.home.ImageAdapter
import com.dalratix.coner.ybxq.ui.page0.home.headline.HeadLineActivity
import com.dalratix.coner.ybxq.ui.page0.home.marquee.MarqueeAdapter
import com.dalratix.coner.ybxq.ui.page0.rank.RankActivity
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page0.search.SearchActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_new_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class NewHomeFragment : BaseFragment<HomeFragmentViewModel>() {

    /**
     * The running marquee ticker. startAuto disposes the old one before it stores a new one, so at
     * most one ticker runs at a time.
     */
    private var mAutoTask: Disposable? = null
    var mBanner: Banner<BannerBean, ImageAdapter>? = null

    /**
     * The ticker reads this copy of the headlines. marqueeIndex is the next position to scroll to
     * and can reach size, in which case the next tick wraps back to 0.
     */
    val marqueeList = mutableListOf<HeadlineBean>()
    var marqueeIndex = 0

    /**
     * Nothing in this class assigns it, so onResume always posts 0.
     */
    private var pageIndex: Int = 0

    private var screenWidth: Int = 0
    private var recommendBean: RecommendRoomBean? = null

    private var adapter: HomeRecommendAdapter? = null
    override fun getLayoutRes(): Int = R.layout.fragment_new_home



    /**
     * The recommend adapter starts with an empty list, and the homeRecommend observer fills it
     * later.
     */
    override fun initAll() {
        EventBusUtils.register(this)
        mBanner= view?.findViewById(R.id.banner)
        screenWidth = ScreenUtils.getScreenWidth()

        roomRecycler.layoutManager = LinearLayoutManager(context)
        adapter = HomeRecommendAdapter(mutableListOf())
        roomRecycler.adapter = adapter

        srl.setEnableAutoLoadMore(true)
    }

    override fun setListener() {
        srl.setEnableAutoLoadMore(true)
        // Load-more is turned off after auto-load-more was turned on, so pull-to-refresh is the
        // only active gesture.
        srl.setEnableLoadMore(false)
        // The spinner is closed right away, before the four requests run, so it never waits for
        // their results.
        srl.setOnRefreshListener {
            srl.finishRefresh()
            srl.finishLoadMore()
            mViewModel.recommendRoom()
            mViewModel.homeRecommend()
            mViewModel.getHeadline()
            mViewModel.indexCarousel("home")
        }
        // This fires the refresh listener once during setup, so the first data loads without a
        // pull.
        srl.autoRefresh()

        rightIcon.setOnClickListener {
            requireActivity().startActivity<HeadLineActivity>()
        }

        observe(mViewModel.homeRecommend) { homeBlockList ->
            adapter?.setList(homeBlockList)
        }

        observe(mViewModel.recommendRoom) {list->
            puzzleView.initImages(list)
            // The click index maps into this emission's list, because the listener is rebuilt with
            // every new list.
            puzzleView.onItemClickListener = {
                context?.let { it1 -> RoomFactory.startRoom(it1, list[it].id, RoomFactory.NORMAL_ROOM) }
            }
        }

        observe(mViewModel.randomRoom) {
            RoomFactory.startRoom(mContext, it.id, RoomFactory.NORMAL_ROOM)
        }

        // An empty headline list is ignored, and the old marquee and index stay as they were. A
        // non-empty list replaces the data, resets the index, installs a slower layout manager and
        // restarts the ticker.
        observe(mViewModel.getHeadline) {
            if (it.size > 0) {
                marqueeList.clear()
                marqueeList.addAll(it)
                marqueeIndex = 0
                marqueeView.layoutManager =
                    object : LinearLayoutManager(activity) {
                        override fun smoothScrollToPosition(
                            recyclerView: RecyclerView?,
                            state: RecyclerView.State?,
                            position: Int
                        ) {

                            val smoothScroller =
                                object :
                                    LinearSmoothScroller(recyclerView?.context) {
                                    override fun calculateSpeedPerPixel(
                                        displayMetrics: DisplayMetrics?
                                    ): Float {
                                        // The scroller uses the returned value as milliseconds per
                                        // pixel. At density 3 it is 1 ms per pixel, so a 150 px
                                        // row scrolls in about 150 ms, well inside the 3-second
                                        // tick.
                                        val MILLISECONDS_PER_INCH =
                                            3f / (displayMetrics?.density ?: 1f)
                                        return MILLISECONDS_PER_INCH
                                    }
                                }
                            smoothScroller.targetPosition = position
                            startSmoothScroll(smoothScroller)
                        }
                    }
                marqueeView.adapter = MarqueeAdapter(it)

                //开始轮播消息
                startAuto()
            }
        }
        // Returning true for every event takes all touches away from the marquee rows. Because
        // onTouchEvent ignores them, the user can neither drag nor tap the marquee.
        marqueeView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                return true
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })

        //跳转搜索页
        searchText.setOnClickListener {
            requireActivity().startActivity<SearchActivity>()
        }

        rankImage.setOnClickListener {
            requireActivity().startActivity<RankActivity>()
        }

        joinRoomImage.setOnClickListener {
            // A user without a room id gets one through addUserRoom, and the addUserRoom observer
            // below then enters that room.
            if (AppInstance.getInstance().getUser().room_id.isNullOrEmpty()) {
                //是否有房间号，有则直接进房间
                mViewModel.addUserRoom()
            } else {
                //直接进房间
                RoomFactory.startRoom(
                    mContext,
                    AppInstance.getInstance().getUser().room_id,
                    RoomFactory.NORMAL_ROOM
                )
            }
        }

        // A null or empty list hides the banner. Otherwise the banner is rebuilt with a new
        // adapter and indicator, and then started.
        observe(mViewModel.bannerList) {
            if (it != null && it.size != 0) {
                mBanner?.setVisibility(View.VISIBLE)
                mBanner?.setAdapter(activity?.let { it1 -> ImageAdapter(it1, it) })
                mBanner?.setIndicator(CircleIndicator(activity))
                mBanner?.setBannerRound(SizeUtils.dp2px(5F).toFloat())
                mBanner?.setScrollTime(3000)
                mBanner?.start()
                mBanner?.setOnBannerListener { data, position ->
                    if (data != null) {
                        // Only banners of type 3 react to a click. They open the web view with
                        // link_url and title, and any other type does nothing.
                        if (data.type == 3) {
                            requireActivity().startActivity<WebViewActivity>(
                                "url" to data.link_url,
                                "title" to data.title
                            )
                        }
                    }
                }
            } else {
                mBanner?.setVisibility(View.GONE)
            }
        }

        observe(mViewModel.isFoundRoom) {
            // The payload is turned into a JSON string and parsed back, so status and room_id can
            // be read whatever its type. getIntValue gives 0 for a missing status, which goes down
            // the addUserRoom branch.
            val result: JSONObject = JSON.parseObject(JSON.toJSONString(it))
            val status: Int = result.getIntValue("status")
            val roomId = result.getString("room_id")
            if (status != 1) {
                mViewModel.addUserRoom()
            } else {
                RoomFactory.startRoom(mContext, roomId, RoomFactory.NORMAL_ROOM);
            }
        }

        // The result of the addUserRoom call is used as the room id through toString.
        observe(mViewModel.addUserRoom) {
            RoomFactory.startRoom(mContext, it.toString(), RoomFactory.NORMAL_ROOM);
        }
    }

    /**
     * Headlines are fetched again on every resume, so the marquee reloads after returning from
     * another screen. The event with code 1 carries pageIndex.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getHeadline()
        EventBusUtils.post(EventBusUtils.EventMessage(1, pageIndex));
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {

        // Only code 3 is handled: it closes the refresh. srl is called through a safe call because
        // the view may already be gone when the event arrives.
        when (event.code) {
            3 ->
                srl?.finishRefresh();
        }

    }

    /**
     * 开启消息轮播
     */
    fun startAuto() {
        mAutoTask?.dispose()
        // Ticks at once, then every 3 seconds. With 3 headlines (lastIndex 2) the ticks go: smooth
        // scroll to 0, smooth scroll to 1, smooth scroll to 2, then jump to 0 without animation,
        // and so on. An empty list does nothing.
        mAutoTask = Observable.interval(
            0, 3, TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (marqueeList.size > 0) {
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
     * 停止循环
     */
    private fun stopAuto() {
        // Clearing the field after disposing keeps a later stopAuto or startAuto from acting on a
        // finished subscription.
        mAutoTask?.dispose()
        mAutoTask = null
    }

    /**
     * The ticker is stopped before super, so no tick reaches marqueeView after its view is torn
     * down.
     */
    override fun onDestroyView() {
        stopAuto()
        super.onDestroyView()
    }

    /**
     * Visibility pairs with onInVisible below: the marquee runs only while the fragment is shown.
     */
    override fun onVisible() {
        super.onVisible()
        startAuto()
    }

    override fun onInVisible() {
        super.onInVisible()
        stopAuto()
    }


}
