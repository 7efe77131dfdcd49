/*
 * Reacts to a list of draw results: it refreshes the user's balance, shows the results dialog and
 * reports the draw over the WebSocket. The balance is requested twice, once through
 * mViewModel.getUserAmount and once by a direct CNet call whose callback writes the diamond count
 * into text_demon. The WebSocket message is built from the list alone and does not use the balance
 * result.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.GiveGiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.DialogWishResult
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.ExploreGiftBean
import com.dalratix.coner.ybxq.util.HttpSignHelper
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils

class RoomInitLiveDataObserve5(private val activity:RoomActivity) : (List<ExploreGiftBean>) -> Unit {
    override fun invoke(list: List<ExploreGiftBean>) {
        activity.mViewModel.getUserAmount()
        val request =
            CNet.CRequest()
        request.mCall = CNet.getRetrofit()
            .create(GiveGiftFragment.Request::class.java)
            .getUserAmount( HttpSignHelper().buildSecretHttpParams(emptyMap()))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // The JSON round trip converts the untyped response into UserAmountBean. A null
                // bean or diamond shows 0. On error the label stays as it was.
                var bean = JSON.parseObject(JSON.toJSONString(t), UserAmountBean::class.java)
                activity.text_demon?.text = "钻石:${bean?.diamond?.toInt() ?: 0}"
            }

            override fun onError(apiException: Throwable?) {

            }
        }).request()
        // Any exception from building or showing the dialog is swallowed, so the luckDraw message
        // below is still sent.
        try {
            DialogWishResult(
                activity.mContext, list
            ) {
                // The dialog's callback clears the activity's opening flag.
                activity.opening = false
            }.show()
        } catch (e: Exception) {

        }
        val luckDrawObject = JSONObject()
        luckDrawObject["type"] = "luckDraw"
        luckDrawObject["token"] = AppInstance.getInstance().token
        // The list is serialized and parsed back, so the gifts are sent as a JSON array rather
        // than as a string.
        luckDrawObject["gift"] = JSONArray.parseArray(JSON.toJSONString(list))
        WebSocketUtils.getInstance().sendMessage(luckDrawObject.toString())
    }

}
