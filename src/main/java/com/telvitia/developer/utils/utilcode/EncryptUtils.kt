package com.telvitia.developer.utils.utilcode

import java.security.MessageDigest

object EncryptUtils {
    private val HEX = "0123456789ABCDEF".toCharArray()

    /** MD5 of the UTF-8 bytes, as 32 upper-case hex digits; null counts as "". */
    @JvmStatic
    fun encryptMD5ToString(data: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((data ?: "").toByteArray(Charsets.UTF_8))
        val out = StringBuilder(digest.size * 2)
        for (b in digest) {
            out.append(HEX[(b.toInt() shr 4) and 0x0F]).append(HEX[b.toInt() and 0x0F])
        }
        return out.toString()
    }
}
