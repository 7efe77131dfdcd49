// Stand-in for SVGAPlayer's SVGAParser: loads an .svga source off the main thread. Plain stand-in (renderer):
// a readable, non-empty source completes with an empty SVGAVideoEntity, anything else calls onError; both on
// the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

class SVGAParser(context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private val appContext = context.applicationContext ?: context

    fun decodeFromAssets(name: String, callback: ParseCompletion) {
        decode(callback) { appContext.assets.open(name) }
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        decode(callback) {
            url.openConnection().apply {
                connectTimeout = 15_000
                readTimeout = 15_000
            }.getInputStream()
        }
    }

    private fun decode(callback: ParseCompletion, open: () -> InputStream) {
        worker.execute {
            val readable = try {
                open().use { it.read() != -1 }
            } catch (e: Exception) {
                false
            }
            mainHandler.post {
                if (readable) callback.onComplete(SVGAVideoEntity()) else callback.onError()
            }
        }
    }

    private companion object {
        val worker = Executors.newCachedThreadPool { r -> Thread(r, "svga-parser").apply { isDaemon = true } }
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
