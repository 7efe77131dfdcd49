/*
 * Uploads picked media files to OSS behind a progress dialog and passes the object keys to done
 * once every upload has succeeded. For each item, up() first takes the local file, using the
 * compressed copy when there is one. It builds an object key under the current user's id and adds
 * a completion flag, then starts one upload per item. Success callbacks set their flags under a
 * lock. The one that finds all flags set clears them, closes the dialog on the UI thread and calls
 * done with type and the keys. A failure closes the dialog and shows a retry toast instead.
 */
package com.dalratix.coner.ybxq.util.oss

import android.content.Context

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telvitia.developer.utils.utilcode.FileUtils
import com.telvitia.developer.utils.utilcode.TimeUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.ProgressDialogHelper
import com.dalratix.coner.ybxq.application.AppInstance
import com.luck.picture.lib.entity.LocalMedia

import org.jetbrains.anko.runOnUiThread

import java.io.File
import java.text.SimpleDateFormat

class OSSUpHelper(val context: Context,
                  val type: Int,
                  private val arrayList: List<LocalMedia>,
                  val message: String,
                  val done: (type: Int, listUrl: List<String>) -> Unit) {

    val progressDialog = ProgressDialogHelper()

    fun up() {
        progressDialog.showProgressDialog(context, message)
        val list = arrayListOf<File>()
        val urls = arrayListOf<String>()
        val isDones = arrayListOf<Boolean>()
        // list, urls and isDones are filled in the same order, so index i in each refers to the
        // same item, and the upload callbacks rely on this.
        arrayList.forEachIndexed { _, localMedia ->
            val path: String = localMedia.let {
                if (it.isCompressed) {
                    it.compressPath
                } else {
                    it.path
                }
            }
            val file = File(path)
            list.add(file)
            val user = AppInstance.getInstance().user
            val url = "android_images/${user.user_id}/${TimeUtils.getNowString(
                SimpleDateFormat("yyyyMMddHHmmss")
            )}_${FileUtils.getFileName(file)}"
            urls.add(url)
            isDones.add(false)
        }
        // Each item gets its own OSSOperUtils instance, and the captured index ties its callbacks
        // to that item's slot.
        arrayList.forEachIndexed { index, localMedia ->
            val ossOperUtils = OSSOperUtils.newInstance(context)
            ossOperUtils.putObjectMethod(urls[index], list[index].path, object : OSSProgressCallback<Any> {

                override fun onProgress(request: Any?, currentSize: Long, totalSize: Long) {
                }
            }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // The SDK's threads may finish several files at once: one at a time marks and checks.
                    synchronized(isDones) {
                    isDones[index] = true
                    if (isDones.all { it }) {
                        // Example with two files: the flags go [true,false], then [true,true],
                        // which fires done once and resets them to [false,false]. After that, a
                        // repeated success from one slot gives [true,false] and does not fire done
                        // again.
                        isDones.forEachIndexed { i, _ ->
                            isDones[i] = false
                        }
                        context.runOnUiThread {
                            progressDialog.dismissProgressDialog()
                            done(type, urls)
                        }
                    }
                    }
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // The slot stays unset, so done is not called for this batch, and the toast is
                    // the only result the user sees.
                    isDones[index] = false
                    context.runOnUiThread {
                        progressDialog.dismissProgressDialog()
                        ToastUtils.showLong("上传发生错误，请重试")
                    }
                }
            })
        }
    }
}
