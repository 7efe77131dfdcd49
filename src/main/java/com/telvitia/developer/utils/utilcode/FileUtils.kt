package com.telvitia.developer.utils.utilcode

import java.io.File

object FileUtils {
    /** The last part of the path, or "" for null. */
    @JvmStatic
    fun getFileName(file: File?): String = file?.name ?: ""
}
