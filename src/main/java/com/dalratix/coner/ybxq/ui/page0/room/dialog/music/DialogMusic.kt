/*
 * A bottom dialog that loads a sound list from the server, splits it into pages of ten, and shows
 * each page as a five-column grid inside a swipeable pager with a circle indicator. initLogic
 * calls faceList, whose success callback fills map, views and adapters through initGridView and
 * then attaches the pager adapter and navigator. Tapping any item passes its MusicBean to
 * mActionListener and dismisses the dialog.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.music

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.net.BaseBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.GiftPagerAdapter
import com.dalratix.coner.ybxq.widget.ScaleCircleNavigator
import kotlinx.android.synthetic.main.dialog_music.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 音频特效
 */
class DialogMusic(
    var mContext: Context,
    var sound: Boolean,
    var bean: RoomDetailBean,
    var mActionListener: ((MusicBean) -> Unit)?,
    var mActionListener2: ((Int, Boolean) -> Unit)?
) : BaseDialog(mContext, R.style.custom_dialog1) {
    /**
     * Maps each page index (0, 1, 2…) to the sublist shown on that page, filled in faceList.
     */
    internal var map: MutableMap<Int, MutableList<MusicBean>> = HashMap()
    /**
     * One MusicAdapter per page, appended by initGridView in page order.
     */
    internal var adapters = mutableListOf<MusicAdapter>()
    /**
     * Page views in order, passed to GiftPagerAdapter and counted for the indicator circles.
     */
    internal var views = mutableListOf<View>()
    override fun getLayoutRes(): Int {
        return R.layout.dialog_music
    }

    override fun initLogic() {
        faceList()
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    /**
     * Window attributes are set after super.show(); e.g. on a 1920-pixel-high display, 1920 / 10 *
     * 3 gives 576 pixels.
     */
    override fun show() {
        super.show()
        //设置窗口大小
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = (display.width * 1)//设置宽度
        lp?.height = display.height / 10 * 3
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
    }

    fun faceList() {
        val cRequest = CNet.CRequest()
        val map = emptyMap<String, String>()
        val call = CNet.retrofit.create(Request::class.java).soundList(
            HttpSignHelper().buildSecretHttpParams(map)
        )
        cRequest.mCall = call
        cRequest.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {

                // t is serialized back to a JSON string and reparsed as a MusicBean list; a null
                // result returns without building any pages.
                val list = JSON.parseArray(JSON.toJSONString(t), MusicBean::class.java)
                    ?: return
                try {
                    //播放器
                    MusicBean().apply {
                        name = "播放器"
                    }.apply {
                        list.add(this)
                    }
                    // 每页 10 个
                    var start = 0
                    var end = 10
                    var index = 0
                    while (true) {
                        var genkemapk: MutableList<MusicBean>
                        // Clamps the last page to the list end so subList never goes past size.
                        if (end > list.size) {
                            genkemapk = list.subList(start, list.size)
                        } else {
                            genkemapk = list.subList(start, end)
                        }
                        start = end
                        end += 10
                        // Post-increment keys pages 0, 1, 2 in the order they are built.
                        this@DialogMusic.map[index++] = genkemapk
                        views.add(initGridView(genkemapk))
                        if (start >= list.size) {
                            break
                        }
                    }
                    val adapter = GiftPagerAdapter(views)
                    vp.adapter = adapter
                    val commonAdapter = ScaleCircleNavigator(mContext)
                    // One circle per page, matching the pager's page count.
                    commonAdapter.setCircleCount(views.size)
                    commonAdapter.setNormalCircleColor(Color.LTGRAY)
                    commonAdapter.setSelectedCircleColor(Color.DKGRAY)
                    commonAdapter.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
                        override fun onClick(index: Int) {
                            // Tapping a circle jumps the pager to that page.
                            vp.currentItem = index
                        }
                    })

                    magicIndicator.navigator = commonAdapter
                    // Keeps the indicator in step with pager swipes.
                    ViewPagerHelper.bind(magicIndicator, vp)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Errors are ignored, so the dialog stays empty.
            override fun onError(t: Throwable?) {

            }
        }).request()
    }

    internal fun initGridView(been: List<MusicBean>): View {
        val view = layoutInflater.inflate(R.layout.layout_gift_grid, null)
        var gv = view.findViewById<View>(R.id.gv) as RecyclerView
        // The cast is needed because the adapter takes a MutableList; the page list is a subList
        // of the parsed list.
        var mAdapter = MusicAdapter(been as MutableList<MusicBean>)
        // Five columns, so a full page of ten fills two rows.
        gv.layoutManager = GridLayoutManager(mContext, 5)
        gv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = mAdapter.getItem(position)
            mActionListener?.invoke(bean)
            dismiss()
        }
        adapters.add(mAdapter)
        return view
    }

    /**
     * Retrofit endpoint that posts the signed parameters as form fields.
     */
    interface Request {
        @FormUrlEncoded
        @POST("Api/UserRoomApi/soundList")
        fun soundList(
            @FieldMap map: Map<String, String>
        ): Call<BaseBean<Any>>
    }
}
