/*
 * Checks that HttpSignHelper.buildSecretHttpParams reads the token from the AppInstance singleton,
 * so each test sets that token before building. The tests then take apart the returned `param`
 * from its end, using the known lengths of its trailing hex parts.
 */
package com.dalratix.coner.ybxq.util

import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.application.AppInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.Base64

/** Every request's `param`: BASE64(JSON of the params + token) + MD5(token) + the sign, as the server cuts it. */
@RunWith(RobolectricTestRunner::class)
class HttpSignHelperTest {

    /**
     * Gives uppercase hex with two digits per byte, so a 32-character string that can be compared
     * directly with the digest inside `param`.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        .joinToString("") { "%02X".format(it) }

    @Test
    fun paramIsBase64JsonThenTokenMd5ThenSign() {
        AppInstance.getInstance().setToken("tok123")
        // The repeated text gives a Base64 run well over 76 characters, and the basic decoder
        // below would throw on any line break within it.
        val map = HttpSignHelper().buildSecretHttpParams(mapOf("mobile" to "13800000000", "text" to "长文本".repeat(40)))
        assertEquals("tok123", map["token"])
        val param = map["param"]!!
        // The last 64 characters are the 32-character token MD5 and the 32-character sign, so
        // dropping them leaves only the Base64 part.
        val json = JSON.parseObject(String(Base64.getDecoder().decode(param.dropLast(64))))
        assertEquals("13800000000", json.getString("mobile"))
        assertEquals("tok123", json.getString("token"))
        assertEquals(md5("tok123"), param.takeLast(64).take(32))
        assertTrue(param.takeLast(32).matches(Regex("[0-9A-F]{32}")))
    }

    @Test
    fun withoutTokenSignsAsGuest() {
        AppInstance.getInstance().setToken("")
        val map = HttpSignHelper().buildSecretHttpParams(mapOf("a" to 1))
        // With an empty token the helper falls back to "sapling", and the MD5 in `param` follows
        // that fallback.
        assertEquals("sapling", map["token"])
        assertEquals(md5("sapling"), map["param"]!!.takeLast(64).take(32))
    }
}
