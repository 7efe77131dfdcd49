/*
 * Saves a bitmap as a JPEG into the shared image collection through MediaStore and returns the new
 * entry's Uri. It can also stitch several bitmaps into one, either top to bottom or left to right,
 * on a transparent ARGB_8888 canvas. Both stitching methods recycle every input bitmap after
 * drawing it, so callers must not use the bitmaps they pass in afterwards. Display names are built
 * by createName from a prefix plus the current time.
 */
package com.dalratix.coner.ybxq.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat

class ImageManager {

    /**
     * 保存Bitmap到相册
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): Uri {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, createName("together"))
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, createName("together"))
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // The MediaStore row is created before any pixels are written. If writing then fails, the
        // exception is only printed and this Uri is still returned.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            val monkey = context.contentResolver.openOutputStream(uri)
            // Quality 100 keeps the JPEG at maximum quality; the stream is closed right after
            // compressing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, monkey)
            monkey.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return uri
    }

    /**
     * 从上至下显示
     */
    fun combineVerticalImage(vararg bitmaps: Bitmap): Bitmap? {
        // The canvas height is the sum of the heights and its width is the widest image. For
        // example, 100x200 and 150x50 give 150x250, and narrower images leave a transparent strip
        // on the right. At least one input is needed, because createBitmap rejects a zero width or
        // height.
        var allheight = 0
        var maxWidth = 0
        for (bitmap in bitmaps) {
            allheight += bitmap.height
            if (maxWidth < bitmap.width) {
                maxWidth = bitmap.width
            }
        }
        val result = Bitmap.createBitmap(maxWidth, allheight, Bitmap.Config.ARGB_8888)
        // 实例化画布
        val canvas = Canvas(result)
        // 纵向拉升叠加，相当于画板的x，y轴
        var top = 0
        // 拼接
        val count = bitmaps.size
        for (i in 0 until count) {
            // 将图片画在画布x,y位置
            canvas.drawBitmap(bitmaps[i], 0f, top.toFloat(), null)
            // Advancing top by each height makes the images touch with no gap or overlap.
            top += bitmaps[i].height
            // 回收bitmap
            bitmaps[i].recycle()
        }
        return result
    }

    /**
     * 从左至右显示
     *
     * @return Bitmap
     */
    fun combinehorizontalImage(vararg bitmaps: Bitmap): Bitmap? {
        // The canvas width is the sum of the widths and its height is the tallest image, so
        // 100x200 and 150x50 give a 250x200 canvas.
        var allwidth = 0
        var maxHeight = 0
        for (bitmap in bitmaps) {
            allwidth += bitmap.width
            if (maxHeight < bitmap.height) {
                maxHeight = bitmap.height
            }
        }
        val result = Bitmap.createBitmap(allwidth, maxHeight, Bitmap.Config.ARGB_8888)
        // 实例化画布
        val canvas = Canvas(result)
        // 横向拉升叠加，相当于画板的x，y轴
        var left = 0.0f
        // 拼接
        val count = bitmaps.size
        for (i in 0 until count) {
            // 将图片画在画布x,y位置
            canvas.drawBitmap(bitmaps[i], left, 0f, null)
            left += bitmaps[i].width.toFloat()
            // 回收bitmap
            bitmaps[i].recycle()
        }
        return result
    }

    private fun createName(headName: String = ""): String {
        val now = System.currentTimeMillis()
        // "kk" is a 1–24 hour field. The timestamp is appended to the prefix with no separator and
        // has one-second resolution, so two saves within the same second get the same name.
        return headName + DateFormat.format("yyyy-MM-dd_kk.mm.ss", now).toString()
    }

}
