package com.telvitia.developer.utils.utilcode

import android.os.Build
import android.text.Html
import android.util.Base64

object EncodeUtils {
    /** Base64 on one line (no wrapping, no trailing newline). */
    @JvmStatic
    fun base64Encode2String(input: ByteArray): String = Base64.encodeToString(input, Base64.NO_WRAP)

    /** Replaces HTML entities (e.g. &amp;amp;) and markup with the text they stand for. */
    @JvmStatic
    fun htmlDecode(input: String?): CharSequence {
        val html = input ?: ""
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }
}
