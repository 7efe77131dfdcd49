/*
 * Builds signed request payloads: getBody turns a parameter map into Base64-encoded JSON, then
 * appends the uppercase MD5 of the token and a signature from getSign. buildSecretHttpParams and
 * buildSecretJSONObject each wrap that body under "param", with the token beside it. The signature
 * hashes the sorted parameter keys together with a key that getKey derives from the user id.
 * checkSecretSocket checks a socket message id against a slice of the payload's MD5. The token and
 * user id are read from the shared AppInstance, and "sapling" stands in for them when they are
 * empty.
 */
package com.dalratix.coner.ybxq.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.telvitia.developer.utils.utilcode.AppUtils
import com.telvitia.developer.utils.utilcode.EncodeUtils
import com.telvitia.developer.utils.utilcode.EncryptUtils
import com.dalratix.coner.ybxq.application.AppInstance
import java.util.Collections

class HttpSignHelper {

    /**
     * Copies params so the caller's map is not changed. A non-empty token goes into both the
     * signed params and the outer map. An empty token puts the fallback only in the outer map, so
     * it is not part of the signed body.
     */
    fun buildSecretHttpParams(params: Map<String, Any>): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        val param = mutableMapOf<String, Any>()
        param.putAll(params)
        //重构参数
        if (!TextUtils.isEmpty(AppInstance.getInstance().token)) {
            param["token"] = AppInstance.getInstance().token
            map["token"] = AppInstance.getInstance().token
        } else {
            map["token"] = "sapling"
        }
        if (AppUtils.getAppVersionCode() > 0) {
            // Added only when the version code is positive, under the key "android", so it is
            // encoded and its key is included in the signature.
            param["android"] = AppUtils.getAppVersionCode()
        }
        map["param"] = getBody(param)
        return map
    }

    /**
     * 构造param
     */
    fun buildSecretJSONObject(jsonObject: JSONObject): JSONObject {
        // Round-trips through JSON text to get a plain Map. Unlike the HTTP variant, this adds
        // neither the token nor "android" to the signed params, and it leaves "token" out entirely
        // when the token is empty.
        val param = JSONObject.parseObject(jsonObject.toJSONString(), object : TypeReference<Map<String, Any>>() {})
        val body = getBody(param)
        val bodyJSONObject = JSONObject()
        bodyJSONObject["param"] = body
        if (!TextUtils.isEmpty(AppInstance.getInstance().token)) bodyJSONObject["token"] = AppInstance.getInstance().token

        return bodyJSONObject
    }

    /**
     * 校验加密socket包
     */
    fun checkSecretSocket(param: String, msgId: String): Boolean {
        // An MD5 hex string has 32 characters; after lowercasing and reversing it, substring(8,
        // 24) keeps the 16 characters at indices 8 to 23. The comparison is case-sensitive, so
        // msgId must be in lowercase hex.
        val MD5 = EncryptUtils.encryptMD5ToString(param).toLowerCase().reversed().substring(8, 24)
        return msgId == MD5
    }


    fun getBody(params: Map<String, Any>): String {
        //加密+签名
        return EncodeUtils.base64Encode2String(JSON.toJSONString(params).toByteArray()) + getTokenMD5() + getSign(params)
    }

    private fun getSign(params: Map<String, Any>): String? {
        var sign: String? = null
        try {
            val infoIds = ArrayList(params.entries)
            //排序
            Collections.sort<Map.Entry<String, Any>>(infoIds) { o1, o2 -> o1.key.compareTo(o2.key) }
            val sb = StringBuilder()
            for ((key) in infoIds) {
                if (key == null && key == "") {
                    continue
                }
                val k = key
                if (sb.toString().isNotEmpty()) {
                    sb.append("&")
                }
                sb.append(k)
            }
            sb.append("&key=" + getKey())
            // The signature is the uppercase hex MD5 of the joined string; any exception yields
            // null instead.
            sign = EncryptUtils.encryptMD5ToString(sb.toString()).toUpperCase()
        } catch (e: Exception) {
            sign = null
        }

        return sign
    }

    private fun getKey(): String {
        val userId = if (AppInstance.getInstance().user.user_id.isNullOrEmpty()) {
            "sapling"
        } else {
            AppInstance.getInstance().user.user_id
        }
        // Takes the uppercase MD5 of the user id, reverses it and keeps the 6 characters at
        // indices 4 to 9. The MD5 of those characters becomes the 32-character signing key.
        val newKey = EncryptUtils.encryptMD5ToString(userId).toUpperCase().reversed().substring(4, 10)
        return EncryptUtils.encryptMD5ToString(newKey).toUpperCase()
    }

    /**
     * token 加密MD5
     *
     * @return MD5(token)，大写
     */
    private fun getTokenMD5(): String {
        // Falls back to "sapling" when there is no token, so the body always carries a
        // 32-character token hash.
        val token: String? = if (AppInstance.getInstance().token.isNullOrEmpty()) {
            "sapling"
        } else {
            AppInstance.getInstance().token
        }
        return EncryptUtils.encryptMD5ToString(token).toUpperCase()
    }
}
