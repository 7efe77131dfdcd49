package com.telvitia.developer.utils.utilcode

import android.content.Intent
import android.net.Uri

object PhoneUtils {
    /** Opens the dialer with the number filled in; the user places the call. */
    @JvmStatic
    fun dial(phoneNumber: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber ?: "")))
        ActivityUtils.startActivity(intent)
    }
}
