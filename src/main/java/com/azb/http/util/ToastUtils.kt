package com.azb.http.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** A short toast; a null msg shows nothing. */
    @JvmStatic
    fun show(context: Context, msg: String?) {
        if (msg == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
