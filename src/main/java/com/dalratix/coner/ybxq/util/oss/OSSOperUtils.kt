package com.dalratix.coner.ybxq.util.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Uploads files to the app's Aliyun OSS bucket. Endpoint, bucket and access key are settings
 * (Java system properties); the app keeps no key of its own.
 */
class OSSOperUtils private constructor(context: Context) {

    companion object {
        private val ENDPOINT = System.getProperty("ybxq.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com")
        private val BUCKET = System.getProperty("ybxq.oss.bucket", "ybxq")
        private val ACCESS_KEY_ID = System.getProperty("ybxq.oss.key", "")
        private val ACCESS_KEY_SECRET = System.getProperty("ybxq.oss.secret", "")

        @JvmStatic
        fun newInstance(context: Context) = OSSOperUtils(context.applicationContext)
    }

    private val oss = OSSClient(context, ENDPOINT,
            OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET),
            // an endpoint given as an IP address is sent this Host (the SDK leaves it to the app)
            ClientConfiguration().apply { ipWithHeader = java.net.URI(ENDPOINT).authority })

    /**
     * Puts the file at localPath under objectKey. Both callbacks run on the SDK's worker thread.
     */
    fun putObjectMethod(objectKey: String, localPath: String, progress: OSSProgressCallback<Any>,
                        completed: OSSCompletedCallback<PutObjectRequest, PutObjectResult>): OSSAsyncTask<PutObjectResult> {
        val request = PutObjectRequest(BUCKET, objectKey, localPath)
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { r, currentSize, totalSize ->
            progress.onProgress(r, currentSize, totalSize)
        }
        return oss.asyncPutObject(request, completed)
    }
}
