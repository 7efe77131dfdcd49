package com.telvitia.developer.utils.utilcode

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/** Size and clearing of Glide's image caches. */
class GlideCacheUtil private constructor() {

    /** Size of Glide's disk cache, e.g. "12.3MB". */
    fun getCacheSize(context: Context): String {
        val dir = Glide.getPhotoCacheDir(context) ?: return formatSize(0)
        return formatSize(sizeOf(dir))
    }

    /** Empties the memory cache now and the disk cache on a background thread. */
    fun clearImageAllCache(context: Context) {
        val glide = Glide.get(context)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory()
            Thread { glide.clearDiskCache() }.start()
        } else {
            glide.clearDiskCache()
        }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) (file.listFiles() ?: emptyArray()).sumOf { sizeOf(it) } else file.length()

    private fun formatSize(bytes: Long): String =
        String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0))

    companion object {
        private val sInstance by lazy { GlideCacheUtil() }

        @JvmStatic
        fun getInstance(): GlideCacheUtil = sInstance
    }
}
