/*
 * Launches the ImagePreview viewer for a single path, a list of paths or a list of ImageInfo.
 * Every call sets context, start index and images, enables drag-to-close and hides the download
 * button before calling start.
 */
package com.dalratix.coner.ybxq.util

import android.content.Context
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

class ImagePreviewHelper {
    companion object {
        fun previewImage(context: Context, path: String) {
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(0)
                    .setImage(path)
                    .setEnableDragClose(true)
                    .setShowDownButton(false)
                    .start()
        }

        /**
         * position is the index of the image shown first in paths, and it defaults to the first
         * image.
         */
        fun previewImage(context: Context, paths: List<String>, position: Int = 0) {
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position)
                    .setImageList(paths)
                    .setEnableDragClose(true)
                    .setShowDownButton(false)
                    .start()
        }

        fun previewImages(context: Context, paths: List<ImageInfo>, position: Int = 0) {
            ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position)
                    .setImageInfoList(paths)
                    .setEnableDragClose(true)
                    .setShowDownButton(false)
                    .start()
        }
    }
}
