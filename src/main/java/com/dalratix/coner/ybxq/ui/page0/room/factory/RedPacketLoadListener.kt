/*
 * Starts or skips one queued red-packet rain once its packet image has loaded. The loaded image's
 * width and height size the drops. A rain drops only while fewer than down_time seconds have
 * passed since startDropRedPacketTime. In both cases the rain is removed from
 * activity.redPacketRain and startDropRedPacket is called for the next one, so rains play one
 * after another. The activity's droping flag stays true only while a rain is running.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.util.RedPacketRain
import com.dalratix.coner.ybxq.widget.AlwaysRedPacketDropView
import org.jetbrains.anko.backgroundDrawable

/**
 * 下红包雨监听回调
 **/
class RedPacketLoadListener(
        private val activity: RoomActivity,
        private val startDropRedPacketTime: Long,
        private val rain: RedPacketRain
) : ImageLoader.OnLoadListener {
    override fun onSuccess(width: Int, height: Int) {
        //红包雨开始后的时间没有超过服务器定义的时间，则继续落下，否则不落下
        val current = System.currentTimeMillis()
        // down_time is in seconds. With down_time 10 and a start 4,000 ms ago, 4000 < 10000 and
        // the rain drops; at 12,000 ms it is skipped.
        if ((current - startDropRedPacketTime) < rain.down_time * 1000) {
            activity.droping = true
            // The background is set only in this load's success callback, so the drops can start
            // before the background appears.
            ImageLoader.getImageDrawable(activity, rain.activity_bg_img,
                    object : ImageLoader.OnDrawableListener {
                        override fun onSuccess(drawable: Drawable?) {
                            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView)
                                    .backgroundDrawable = drawable
                        }
                    })
            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView)
                    .setGift(rain.order_sn, rain.redpack_image, width, height, rain.down_time)
            // Each tap on a packet sends that rain's order number to grabRedpack.
            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView)
                    .onGiftClickListener = { orderSn -> activity.mViewModel.grabRedpack(orderSn) } //点击红包雨的回调
            // Once the drops finish, the background is reset by both calls before the flag is
            // cleared and the queue moves on.
            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView).onAnimationDoneListener = {
                activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView).setBackgroundResource(0)
                activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView).backgroundDrawable = null
                activity.droping = false
                activity.redPacketRain.remove(rain)
                //下完之后继续下一个红包雨
                activity.startDropRedPacket()
            }
        } else {
            // Clears any background a previous rain left behind, as the finished branch does.
            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView).setBackgroundResource(0)
            activity.findViewById<AlwaysRedPacketDropView>(R.id.redPacketDropView).backgroundDrawable = null
            activity.redPacketRain.remove(rain)
            //跳过这个红包雨，继续下一个
            activity.startDropRedPacket()
        }
    }
}
