/*
 * Keeps each notification channel id beside its numeric notification id; the three numbers differ,
 * so posting one notification does not replace another.
 */
package com.dalratix.coner.ybxq.util

object NotificationIds {
    /**消息通知**/
    val MESSAGE_CHANNEL_ID = "ssyy_message_notification"
    val MESSAGE_ID = 838182
    /**语音服务Id**/
    val VOICE_SERVICE_CHANNEL_ID = "ssyy_voice_service_notification"
    val VOICE_SERVICE_ID = 838183
    /**图片保存Id**/
    val PICTURE_SAVE_CHANNEL_ID = "ssyy_picture_save_notification"
    val PICTURE_SAVE = 838184

}
