package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.DropGift
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RedPacketRain
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.widget.AlwaysGiftDropView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import org.jetbrains.anko.startActivity
import java.net.MalformedURLException
import java.net.URL
import java.util.Vector

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    /**
     * 房间详情信息
     */
    var bean: RoomDetailBean? = null
    /**
     * 是否正在掉落礼物
     */
    protected var droping = false
    /**
     * 停留倒计时时长（毫秒）
     */
    var timeStay: Long = 0L
    var timerStay: CountDownTimer? = null
    var randoomRooms: List<RandomRoomBean> = ArrayList()

    /**
     * 当前随机房的下标。
     * -1:尚未开始
     * -2:停止切换
     */
    var randoomIndex: Int = -1

    /**
     * 开始掉礼物
     */
    protected fun startDropGift() {
        val mmm: JSONObject
        if (dropGifts.size > 0) {
            // Stops a second batch from starting while one is still falling. Only the
            // animation-done listener clears this flag.
            if (!droping) {
                droping = true
                mmm = dropGifts.first()
                val num: Int = mmm.getIntValue("time")
                val time = mmm.getIntValue("time")
                val gifts: MutableList<DropGift> = JSON.parseArray(
                    mmm.getString("data"),
                    DropGift::class.java
                )

                // 每个礼物按数量展开成多份
                val mGifts: MutableList<DropGift> = ArrayList<DropGift>()
                // A gift whose number is 3 is added three times as the same instance. A number of
                // 0 or less adds nothing.
                for (gift in gifts) {
                    var number: Int = gift.getNumber()
                    while (number > 0) {
                        mGifts.add(gift)
                        number--
                    }
                }
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).setGift(mGifts, num)
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).setOnGiftClickListener { giftId: String, orderSn: String ->
                    mViewModel.pickUpGift(giftId, orderSn)
                }

                // When a batch finishes, the flag is cleared, that batch is removed and this
                // method runs again. Once no gifts remain, it hands over to the red packet queue,
                // so the two queues drain alternately.
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).setOnAnimationDoneListener {
                    droping = false
                    // Removes the exact message that was played rather than whatever is first at
                    // that moment.
                    dropGifts.remove(mmm)
                    startDropGift()
                }
            }
        } else {
            // With no gifts pending, pending red packets start instead.
            if (redPacketRain.size > 0) {
                startDropRedPacket()
            }
        }
    }

    /**
     * 开始下红包
     */
    protected fun startDropRedPacket() {
        val r: RedPacketRain
        if (redPacketRain.size > 0) {
            if (!droping) {
                // The first red packet is passed to the listener together with the time its image
                // load began. It stays in the queue here.
                r = redPacketRain.first()
                val timeStart = System.currentTimeMillis()
                ImageLoader.getImageWH(
                    this,
                    r.getRedpack_image(),
                    RedPacketLoadListener(this, timeStart, r)
                )
            }
        } else {
            // With no red packets pending, pending gifts start instead.
            if (dropGifts.size > 0) {
                startDropGift()
            }
        }
    }


    /**
     * 待掉落的礼物消息
     */
    protected var dropGifts: Vector<JSONObject> = Vector<JSONObject>()

    /**
     * 待播放的红包雨
     */
    private var redPacketRain: Vector<RedPacketRain> = Vector<RedPacketRain>()

    protected fun parseNotification(message: JSONObject) {
        val type = message.getIntValue("type")
        when (type) {
            //            -2	弹Toast
            //            -1	弹框提示
            //            1	显示通知
            //            2	刷新关注并弹框提示
            1 -> {
                showNotification(message)
            }
            2 -> {
                mViewModel.getFollow()
                val info = message.getJSONObject("data").getString("info")
                // Only type 2 posts its dialog through runOnUiThread. It also refreshes the follow
                // data before showing the dialog. Types not listed are ignored.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        DialogHelper.showDialog(
                            mContext, MyDialog.DialogEntity(
                                "温馨提示", info,
                                "确定",
                                NoticeDialogHandler
                            ), false
                        )
                    }
                })
            }
            -1 -> {
                val info = message.getJSONObject("data").getString("info")
                DialogHelper.showDialog(
                    mContext, MyDialog.DialogEntity(
                        "温馨提示", info,
                        "确定",
                        FollowDialogHandler
                    ), false
                )
            }
            -2 -> {
                ToastUtils.showLong(message.getJSONObject("data").getString("info"))
            }
        }
    }


    /**
     * 是否在mic上
     */
    fun isInPit(): Boolean {
        return getPit() != -1
    }

    /**
     * 我在第几个mic上
     */
    fun getPit(): Int {
        // Gives the pit_number of the first house_pit entry whose user_id matches the current
        // user. It gives -1 when bean or house_pit is null or nothing matches.
        val housePit: List<RoomDetailBean.HousePitBean>? =
            bean?.let {
                bean?.house_pit?.filter {
                    it.user_id == AppInstance.getInstance().user.user_id
                }
            }
        return if (housePit != null && housePit.isNotEmpty()) housePit[0].pit_number else -1
    }

    /**
     * 获取角色
     */
    fun getRole(): Int {
        // Gives 1 when bean or parties is missing or house_owner is non-zero. Otherwise it gives 3
        // when manager is 0 and 2 when it is not.
        return if (bean != null && bean?.parties != null && bean?.parties?.house_owner == 0) {
            if (bean?.parties?.manager == 0) 3 else 2
        } else {
            1
        }
    }



    /**
     * 刷新房间信息
     */
    fun sendRefreshMessage() {
        mViewModel.userRoomInfo(id_2, password)
    }

    /**
     * 进入房间的id
     */
    private var id_2: String = ""
    private var password: String = ""


    inline fun <reified A : Activity> startRoomDetailActivity(context: Context, id: String) {
        // The current playId opens straight away with no "id" extra. Any other id must first pass
        // joinVerify, and a failed check opens nothing.
        if (id == AppInstance.getInstance().playId) {
            context.startActivity<A>()
            (context as Activity).overridePendingTransition(
                R.anim.in_right2,
                R.anim.out_left2
            )
        } else {
            val request = CNet.CRequest<CResult<RoomDetailBean>>()
            request.mCall = CNet.retrofit.create(RoomRequest::class.java).joinVerify(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
            request.addCallback(object : CNet.ConerCallBack<CResult<RoomDetailBean>> {
                override fun loading(statusCode: Int) {
                }

                override fun success(result: CResult<RoomDetailBean>) {
                    if (result.canSuccess()) {
                        // 跳转
                        context.startActivity<A>("id" to id)
                    }
                }

                override fun fail(code: Int, message: String) {
                }

                override fun end() {
                }
            }).request()
        }
    }


    /**
     * 切换随机房：0 下一个，1 上一个
     */
    fun fling(type: Int) {
        // -2 freezes switching. randoomRooms must hold at least one room, or indexing it throws.
        if (randoomIndex == -2) return
        when (type) {
            0 -> {
                // Cancels the stay timer so its onFinish cannot jump a second time.
                timerStay?.cancel()
                // Wraps around. With 3 rooms, next from index 2 goes to 0 and next from -1 goes to
                // 0.
                if (randoomIndex < randoomRooms.size - 1) {
                    randoomIndex = randoomIndex + 1
                } else {
                    randoomIndex = 0
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }
            1 -> {
                timerStay?.cancel()
                if (randoomIndex > 0) {
                    randoomIndex = randoomIndex - 1
                } else {
                    // Previous from index 0, or from -1, goes to the last room.
                    randoomIndex = randoomRooms.size - 1
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }
        }
    }

    /**
     * 跳转随机房
     */
    inline fun <reified A : Activity> randomRoom(context: Context, mutableList: MutableList<RandomRoomBean>) {
        val request = CNet.CRequest<CResult<RoomDetailBean>>()
        request.mCall = CNet.retrofit.create(RoomRequest::class.java).joinVerify(
            HttpSignHelper().buildSecretHttpParams(
                mapOf(
                    "id" to mutableList[0].id
                )
            )
        )
        request.addCallback(object : CNet.ConerCallBack<CResult<RoomDetailBean>> {
            override fun loading(statusCode: Int) {
            }

            override fun success(result: CResult<RoomDetailBean>) {
            }

            override fun fail(code: Int, message: String) {
            }

            override fun end() {
            }
        }).request()
    }

    /**
     * 停留倒计时
     */
    fun stay() {
        // Progress is reset and any running timer cancelled, so only one countdown drives the bar.
        findViewById<ProgressBar>(R.id.pb_stay).progress = 0
        findViewById<ConstraintLayout>(R.id.cl_stay)?.visibility = View.VISIBLE
        timerStay?.cancel()
        timerStay = object : CountDownTimer(timeStay, 100) {
            override fun onFinish() {
                timerStay?.cancel()
                findViewById<LinearLayout>(R.id.ll_random_room_cover).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_stay)?.visibility = View.GONE
                // With -2 the cover is still hidden, but no jump happens.
                if (randoomIndex == -2) return

                // -1 becomes 0 and is then advanced, so the first automatic jump lands on index 1
                // when there are at least two rooms. With one room it stays at 0.
                if (randoomIndex == -1) randoomIndex = 0
                when (true) {
                    randoomIndex < randoomRooms.size - 1 -> {
                        randoomIndex = randoomIndex + 1
                    }
                    else -> {
                        randoomIndex = 0
                    }
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Progress is the elapsed time in milliseconds. For example, timeStay 5000 with
                // 3000 left gives 2000.
                findViewById<ProgressBar>(R.id.pb_stay).progress = (timeStay - millisUntilFinished).toInt()
            }

        }
        timerStay?.start()
    }

    /**
     * 跳转房间
     */
    fun jumpRoom(room_id: String) {
        // Every room jump goes through userForbid.
        mViewModel.userForbid(room_id)
    }

    /**
     * 播放SVGA动画
     */
    @Throws(MalformedURLException::class)
    fun showSvga(v: SVGAImageView, url: String) {
        // A call while this view is still animating is dropped, not queued, so the new URL is
        // never played.
        if (v.isAnimating) {
            return
        }
        var parser = SVGAParser(this)
        // The URL constructor throws MalformedURLException, which this method declares.
        parser.decodeFromURL(
            URL(Constants.getUrl(url)),
            SvgaParseHandler(v),
        )
    }

    /**
     * 动画图片的宽度
     */
    var picWidth = 0f

    fun showChooseLove(vfrom: ConstraintLayout, vTo: ConstraintLayout, resource: Int) {
        try {
            // Each coordinate is the view's centre minus half of picWidth. For example, x 100 with
            // width 80 and picWidth 40 gives 120.
            Glide.with(this).load(resource).into(
                ChooseLoveTarget(
                    this,
                    vfrom.x + vfrom.width / 2 - picWidth / 2,
                    vTo.x + vTo.width / 2  - picWidth / 2,
                    vfrom.y + vfrom.width / 2  - picWidth / 2,
                    vTo.y + vTo.width / 2  - picWidth / 2
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 显示图片
     */
    fun showPic(vfrom: ImageView, vTo:ImageView, url: String) {
        try {
            Glide.with(this).load(Constants.getUrl(Constants.getUrl(url)))
                .into(PicTarget(this,
                    vfrom.x  - picWidth / 2,
                    miv_pic_cz.x,
                    vTo.x  - picWidth / 2,
                    vfrom.y  - picWidth / 2,
                    miv_pic_cz.y,
                    vTo.y  - picWidth / 2
                ))
        } catch (e: Exception) {
        }
    }

    /**
     * 显示gif图片
     */
    fun showGif(v: ImageView, url: String) {
        // A call while the view is already visible is ignored.
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(GifTarget(v))
            } catch (e: Exception) {
            }
        }
    }

    fun showGifs(v: ImageView, url: String, random_num: String, nickname: String, user_id: String) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(
                    GifsTarget(
                        this,
                        v,
                        random_num,
                        nickname,
                        user_id
                    )
                )
            } catch (e: Exception) {
            }
        }
    }
}
