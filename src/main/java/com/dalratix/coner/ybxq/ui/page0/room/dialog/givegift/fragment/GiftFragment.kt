/*
 * Loads the gift list or, when gift_type is 9, the user's backpack, and lays the gifts out as
 * swipeable pages of 2×4 grids with a circle page indicator. initAll registers for EventBus events
 * and reads gift_type, then getGifts fetches the data. Only after the fetch succeeds does
 * initTypeViewPager build one GiftAdapter per page and keep it in adapters. A pick posts event 7,
 * which returns here so the other pages are cleared and one gift stays selected. For the backpack,
 * the summed value of all items is also posted as event 11.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.ScaleCircleNavigator
import kotlinx.android.synthetic.main.fragment_gift.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class GiftFragment : BaseFragment<BaseViewModel>() {
    /**
     * Sum of price × number over backpack items; computed only when gift_type is 9.
     */
    private var allPrice = 0;
    private var gift_type = 1
    private var mTopicData: List<GiftBean> = ArrayList()
    /**
     * Holds one adapter per page in page order, so each adapter's adapterIndex matches its
     * position here.
     */
    protected val adapters: ArrayList<GiftAdapter> = ArrayList<GiftAdapter>()
    companion object {
        fun newInstance(args: Bundle?): GiftFragment {
            val f = GiftFragment()
            f.arguments = args
            return f
        }
    }

    override fun initAll() {
        EventBusUtils.register(this)

        // Bundle.getInt yields 0 for a missing key, so the default of 1 applies only when no
        // arguments bundle was passed.
        gift_type = arguments?.getInt("gift_type") ?: 1

        getGifts()
    }

    private fun initTypeViewPager(rowNum: Int, columnNum: Int) {
        val mPageSize = rowNum * columnNum
        // Page count is the ceiling of size over page size. With 8 per page and 13 gifts, 13 / 8 =
        // 1, plus one for the remainder 5, gives 2 pages.
        var pageCount = mTopicData.size / mPageSize
        if (mTopicData.size % mPageSize > 0) {
            pageCount++
        }

        val pagerViews = ArrayList<RecyclerView>()
        for (i in 0 until pageCount) {
            context?.let { context ->
                val rv = RecyclerView(context).apply {
                    layoutManager = GridLayoutManager(context, columnNum)
                    val from = i * mPageSize
                    // The last page is cut off at the list size, so the second page above covers
                    // indices 8 to 12.
                    var to = (i + 1) * mPageSize
                    if (to > mTopicData.size) {
                        to = mTopicData.size
                    }
                    // Each page gets its own copy of its slice. gift_type 1 maps to adapter
                    // giftType 0 and every other type maps to 1, which onReceiveEvent compares.
                    val adapter = GiftAdapter(i, if (gift_type == 1) 0 else 1, ArrayList(mTopicData.subList(from, to)))

                    this.adapter = adapter
                }

                pagerViews.add(rv)
                adapters.add(rv.adapter as GiftAdapter)
            }
        }

        val homeTopicAdapter = HomeTopicPagerAdapter(pagerViews)

        topicViewPager?.adapter = homeTopicAdapter
        topicViewPager?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // Asks the pager to keep all pages alive at once.
        topicViewPager?.offscreenPageLimit = pageCount - 1

        context?.let { context->
            val circleNavigator = ScaleCircleNavigator(context)
            circleNavigator.setCircleCount(pageCount)
            circleNavigator.setNormalCircleColor(Color.LTGRAY)
            circleNavigator.setSelectedCircleColor(ContextCompat.getColor(context, R.color.colorAccent))
            circleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
                override fun onClick(index: Int) {
                    topicViewPager?.currentItem = index
                }
            })
            topicIndicator?.navigator = circleNavigator

            if (topicViewPager != null && topicIndicator != null) {
                ViewPagerHelper.bind(topicIndicator, topicViewPager)
            }
        }
    }

    /**
     * Every registered fragment receives event 7. If the picked gift's giftType matches this
     * fragment's mapping (0 for gift_type 1, otherwise 1), the pick is treated as coming from one
     * of its own pages: all other pages are cleared and the picking page keeps its choice.
     * Otherwise every page here is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            7 -> {
                event.data.let {
                    val giftInfo = it as GiftInfo
                    if (gift_type == 1) {
                        if (giftInfo.giftType == 0) {
                            adapters.forEach { adapter ->
                                if (adapter.adapterIndex != giftInfo.adapterIndex) {
                                    adapter.clearChoose()
                                }
                            }
                        } else {
                            adapters.forEach { adapter ->
                                adapter.clearChoose()
                            }
                        }
                    } else {
                        if (giftInfo.giftType == 1) {
                            adapters.forEach { adapter ->
                                if (adapter.adapterIndex != giftInfo.adapterIndex) {
                                    adapter.clearChoose()
                                }
                            }
                        } else {
                            adapters.forEach { adapter ->
                                adapter.clearChoose()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs with the registration in initAll so a destroyed fragment stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBusUtils.unregister(this)
    }


    private fun getGifts() {
        CNet.CRequest().apply {
            var params = mutableMapOf<String, Any>()
            params["type"] = gift_type
            val request = CNet.retrofit.create(Request::class.java)
            // The type parameter is signed by HttpSignHelper; gift_type 9 posts to the backpack
            // endpoint and all other types post to the gift wall.
            mCall = if (gift_type == 9) request.getPack(HttpSignHelper().buildSecretHttpParams(params)) else request.getGifts(HttpSignHelper().buildSecretHttpParams(params))
            addCallback(object : CNet.ConerCallBack() {
                override fun onError(apiException: Throwable?) {
                }

                override fun onSuccess(t: Any?) {
                    // The response body arrives untyped, so it is serialised back to JSON and
                    // parsed as a list of GiftBean.
                    mTopicData = JSON.parseArray(JSON.toJSONString(t), GiftBean::class.java)

                    // 2 rows by 4 columns gives 8 gifts per page.
                    initTypeViewPager(2, 4)
                    if (gift_type == 9){
                        // Reset before summing so repeated loads do not accumulate; items with a
                        // null price are skipped. For example, price "100" × 3 plus price "50" × 2
                        // posts 400.
                        allPrice = 0;
                        mTopicData.forEach {
                            if(it?.price != null){
                                allPrice += it.price!!.toInt()*it.number
                            }
                        }
                        EventBusUtils.post(EventBusUtils.EventMessage(11,allPrice))
                    }
                }
            }).request()
        }
    }

    /**
     * Retrofit service whose two calls send the signed parameters as form fields and return an
     * untyped BaseBean body.
     */
    interface Request {
        @FormUrlEncoded
        @POST("Api/UserCenterApi/giftWall")
        fun getGifts(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

        @FormUrlEncoded
        @POST("Api/UserRoomApi/userBackPack")
        fun getPack(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>

    }


    override fun getLayoutRes(): Int = R.layout.fragment_gift
}
