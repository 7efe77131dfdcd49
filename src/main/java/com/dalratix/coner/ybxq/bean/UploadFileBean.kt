package com.dalratix.coner.ybxq.bean

import java.io.File

/**
 *
 * 上传文件
 * type：1  图片
 * file  文件
 *
 */
class UploadFileBean(var type: Int, var file: File)
