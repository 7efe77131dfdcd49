/*
 * Holds app-wide keys, numeric settings and addresses. Server, socket and storage addresses come
 * from JVM system properties, with built-in defaults chosen by isDebug. Page URLs and local
 * directories are derived from these when the object is first used, and getUrl turns relative
 * paths into absolute ones on APIHTTP.
 */
package com.dalratix.coner.ybxq.net

import android.text.TextUtils
import com.telvitia.developer.utils.utilcode.EncodeUtils
import com.dalratix.coner.ybxq.application.AppInstance

object Constants {
    const val WX_APP_ID="YOUR_WX_APP_ID"
    const val FOLLOW="follow"
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    const val IMSIGN = "IMUserSign"
    const val NAME = "ssyy"
    /**
     * Since this is a false val, the release addresses below are the defaults.
     */
    @JvmField
    val isDebug = false
    val APIHTTP: String = System.getProperty("ybxq.api", if (isDebug) "http://203.0.113.10/" else "http://203.0.113.20/")
    @JvmField
    val WEB_SOCKET_ADDRESS: String = System.getProperty("ybxq.ws", if (isDebug) "ws://203.0.113.10:8989/" else "ws://203.0.113.20:8989/")
    // public addresses of the OSS bucket that OSSOperUtils uploads to (settings, like APIHTTP)
    @JvmField
    val OSS_FILES: String = System.getProperty("ybxq.oss.files", "https://files.photo-cdn.example/")
    @JvmField
    val OSS_MEDIA: String = System.getProperty("ybxq.oss.media", "https://media.example/")
    const val REQUEST_REFRESH = 2018
    const val RESULT_REFRESH = 20190
    const val NAME_RANDOM = "麦序"
    const val NAME_RANDOMS = "砸麦位"
    const val NAME_PLAYER = "播放器"
    // room role of the owner (2 manager, 0 visitor), as the room screens compare it
    const val IS_OWNER_ROLE_ID = 1
    const val COMPRESS_INGNORE = 60
    const val COUNT_SIZE = 10
    const val BUFFER_TIME = 30
    const val PAYSUCESS = 0
    const val BUGLY_ID = "YOUR_BUGLY_APP_ID"
    const val TXY_APPID = 0
    const val USERINFO = "userInfo"
    const val LOWEST_PUTATION = 200
    const val CODE_TIME = 60 * 1000L
    const val CROP_COMPRESS_SIZE = 50
    /**
     * Computed once from APIHTTP at initialisation; these vars can be reassigned later, but they
     * do not follow any change.
     */
    var about = APIHTTP + "/Api/AboutApi/about"
    var privacyProtocol = APIHTTP + "/Api/AboutApi/privacyProtocol"
    var standard = APIHTTP + "/api/articleApi/info?id=1"
    var protocol = APIHTTP + "/api/AboutApi/about"
    var giftPlay: String = APIHTTP + "/Api/aboutApi/giftPlay"
    val rechargeProtocol = APIHTTP + "/Api/PublicApi/rechargeProtocol"
    /**
     * Evaluated when Constants is first touched, so AppInstance must already hold the application
     * by then.
     */
    val FILE_PATH = AppInstance.getInstance().application.getExternalFilesDir(null).path + "/$NAME"
    val IMAGE_PATH = "$FILE_PATH/image"
    val SOUND_PATH = "$FILE_PATH/sound"
    val VIDEO_PATH = "$FILE_PATH/video"

    fun getUrl(url: String): String {
        return (EncodeUtils.htmlDecode(url).toString()).let {
            if (!TextUtils.isEmpty(it) && !it.contains("http")) {
                var revalue: String? = null
                revalue = APIHTTP + it
                revalue
            } else {
                it
            }
        }
    }
}
