/*
 * A bottom-anchored dialog that fetches a face list from the server, splits it into pages of
 * eight, and shows each page as a four-column grid inside a ViewPager with a dot indicator.
 * initLogic starts the request, and the pager and indicator are built only inside the success
 * callback. Until a successful response arrives, the pager has no adapter and shows nothing. Each
 * page gets its own EmojiAdapter. Tapping an item hands that EmojiBean to mActionListener and
 * closes the dialog.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.GiftPagerAdapter
import com.dalratix.coner.ybxq.widget.ScaleCircleNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 表情选择弹窗
 */
class DialogEmoji(
    var mContext: Context,
    var sound: Boolean,
    var bean: RoomDetailBean,
    var mActionListener: ((EmojiBean) -> Unit)?,
    var mActionListener2: ((Int, Boolean) -> Unit)?
) : BaseDialog(mContext, R.style.custom_dialog1) {

    /**
     * Maps each page index to the slice of emojis on that page; it is filled in step with views.
     */
    internal var map: MutableMap<Int, List<EmojiBean>> = HashMap()
    /**
     * Holds every EmojiAdapter created by initGridView, in page order.
     */
    internal var adapters: MutableList<EmojiAdapter> = ArrayList<EmojiAdapter>()
    /**
     * Holds one inflated grid per page, in page order; it backs GiftPagerAdapter, and its size
     * sets the number of indicator dots.
     */
    internal var views: MutableList<View> = ArrayList()


    override fun getLayoutRes(): Int {
        return R.layout.dialog_emoji
    }

    override fun show() {
        super.show()

        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val d = wm.defaultDisplay  // 获取屏幕宽、高用
        val p = window?.attributes  // 获取对话框当前的参数值

        // The width matches the display. The height uses integer division before multiplying, so a
        // 1920-pixel display gives 1920 / 10 * 3 = 576.
        p?.width = (d.width * 1) // 宽度设置为屏幕
        p?.height = d.height / 10 * 3  // 高度设置为屏幕的3/10
        window?.attributes = p

        window?.setGravity(Gravity.BOTTOM)
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    override fun initLogic() {
        faceList()
    }

    /**
     * This is a Retrofit service with a single form-encoded POST, whose fields come from
     * HttpSignHelper signing an empty parameter map.
     */
    interface Request {
        @FormUrlEncoded
        @POST("Api/UserRoomApi/faceList")
        fun faceList(@FieldMap map: Map<String, String>): Call<BaseBean<Any>>
    }

    /**
     * 获取表情列表
     */
    fun faceList() {
        val request = CNet.CRequest()
        request.mCall =
            CNet.retrofit.create(Request::class.java).faceList(
                HttpSignHelper()
                    .buildSecretHttpParams(emptyMap())
            )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The untyped payload is serialized back to JSON and parsed as an EmojiBean array.
                // A null result returns before any page is built.
                val list: List<EmojiBean> =
                    JSON.parseArray(JSON.toJSONString(t), EmojiBean::class.java) ?: return
                var n = 0
                var i = 0
                try {
                    // Slices the list into pages of eight. With 19 items, i takes 0, 8 and 16,
                    // giving sublists [0,8), [8,16) and [16,19), so three pages and three dots.
                    while (i < list.size) {
                        var been: List<EmojiBean>? = null
                        val temp = i + 8
                        if (temp > list.size) {
                            // The last page is clipped to the list end, so subList never gets an
                            // index past size.
                            been = list.subList(i, list.size)
                        } else {
                            been = list.subList(i, temp)
                        }
                        map[n] = been
                        n++
                        views.add(initGridView(been!!))
                        i += 8
                    }

                    // The pager is attached only after every page view exists.
                    val `val`: PagerAdapter = GiftPagerAdapter(views)
                    val vp: ViewPager = findViewById(R.id.vp)
                    vp.adapter = `val`

                    val scaleCircleNavigator = ScaleCircleNavigator(mContext)
                    scaleCircleNavigator.setCircleCount(views.size)
                    scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY)
                    scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY)
                    // Tapping a dot jumps the pager straight to that page.
                    scaleCircleNavigator.setCircleClickListener(object :
                        ScaleCircleNavigator.OnCircleClickListener {
                        override fun onClick(index: Int) {
                            val vp: ViewPager = findViewById(R.id.vp)
                            vp.setCurrentItem(index)
                        }
                    })
                    val indicator = findViewById<MagicIndicator>(R.id.magicIndicator)
                    indicator.navigator = scaleCircleNavigator
                    // 设置indicator和viewpager绑定
                    ViewPagerHelper.bind(
                        findViewById<View>(R.id.magicIndicator) as MagicIndicator,
                        findViewById<View>(R.id.vp) as ViewPager
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        }).request()
    }

    /**
     * Builds one page as a four-column grid, so a full page of eight fills two rows.
     */
    private fun initGridView(been: List<EmojiBean>): View {
        val form: View = layoutInflater.inflate(R.layout.layout_gift_grid, null)
        val gv: RecyclerView = form.findViewById(R.id.gv)
        val giftAdapter = EmojiAdapter(been as MutableList<EmojiBean>)
        gv.layoutManager = GridLayoutManager(mContext, 4)
        gv.adapter = giftAdapter
        giftAdapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The selected bean goes to mActionListener, if one is set, and then the
                    // dialog closes.
                    val item = giftAdapter.getItem(position)
                    mActionListener?.invoke(item)
                    dismiss()
                }
            })

        adapters.add(giftAdapter)

        return form
    }
}
