/*
 * Holds LiveData fields that screens observe, and fills them from signed network calls. Each
 * request method builds a CRequest, sets its mCall from a Retrofit BaseRequestInterface, and
 * passes parameters through HttpSignHelper().buildSecretHttpParams. It then attaches a
 * ConerCallBack and calls request(). Successful payloads are re-serialized with fastjson into
 * beans and posted to the matching LiveData, while failures and server messages go to requestError
 * and showToast from BaseViewModel. The uploadFile overloads show a progress dialog, send files
 * through uploadFileHandler, hide the dialog and publish an UploadResultBean tagged with the
 * caller's requestCode.
 */
package com.dalratix.coner.ybxq.base

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.utilcode.use
import com.dalratix.coner.ybxq.bean.ResourceBean
import com.dalratix.coner.ybxq.bean.UploadFileBean
import com.dalratix.coner.ybxq.bean.UploadResultBean
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.net.CNet.CRequest
import com.dalratix.coner.ybxq.net.CNet.ConerCallBack
import com.dalratix.coner.ybxq.ui.main.LeftMenuBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.util.Reputation
import com.dalratix.coner.ybxq.util.HttpSignHelper

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Open so subclasses can override getUserAmount and its LiveData, which are the only open members.
 */
open class CustomViewModel : BaseViewModel() {

    //用户
    var getLeftUserInfo = MutableLiveData<LeftMenuBean>()

    // 获取手机验证码
    val smsCode = MutableLiveData<Int>()

    // 举报
    var getUserReputation = MutableLiveData<Reputation>()

    // 获取余额
    open val getUserAmount = MutableLiveData<UserAmountBean>()

    /**
     * Carries the caller's params back with the verification result, so an observer can resume the
     * action that needed the password, or drop it when status is false.
     */
    data class PayWdVerificationClass(var status: Boolean, var params: Any)

    // 支付验证
    val payWdVerification = MutableLiveData<PayWdVerificationClass>()

    // 上传文件
    val uploadFile = MutableLiveData<UploadResultBean>()

    /**
     * Sends an empty signed parameter map. onError is empty, so a failed call leaves
     * getLeftUserInfo unchanged and gives no signal.
     */
    fun getLeftUserInfo() {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    // Round-trips t through a JSON string so that whatever structure the callback
                    // delivers is rebuilt as a typed LeftMenuBean.
                    getLeftUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {}
            })
        }.request()
    }

    /**
     * Same endpoint as getLeftUserInfo, filtered by im_username. All four lookups post to the same
     * LiveData, so observers cannot tell which call produced a value, and whichever response
     * arrives last wins.
     */
    fun getLeftUserInfoByEM(im_username: String) {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf("im_username" to im_username)))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    getLeftUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {}
            })
        }.request()
    }

    fun getLeftUserInfoByCode(user_code: String) {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf("user_code" to user_code)))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    getLeftUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {}
            })
        }.request()
    }

    fun getLeftUserInfoById(user_id: String) {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getLeftUserInfo(HttpSignHelper().buildSecretHttpParams(mapOf("user_id" to user_id)))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    getLeftUserInfo.value = JSON.parseObject(JSON.toJSONString(t), LeftMenuBean::class.java)
                }

                override fun onError(apiException: Throwable?) {}
            })
        }.request()
    }

    /**
     * @param mobile 手机号
     * @param type 1注册下一步 2验证该手机号是否存在 3动态令牌 5修改手机号 0忘记密码下一步
     */
    fun smsCode(mobile: String, type: Int) {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).smsCode(HttpSignHelper().buildSecretHttpParams(mapOf("mobile" to mobile, "type" to type)))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    // Only a success signal: the response body is ignored and 0 is posted.
                    smsCode.value = 0
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }

                // Every server message is shown as a toast after the base class has handled it.
                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    showToast.value = msg
                }
            })
        }.request()
    }

    /**
     * 获取举报原因
     */
    fun getUserReputation() {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getUserReputation(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    getUserReputation.value = JSON.parseObject(JSON.toJSONString(t), Reputation::class.java)
                }

                // Failures are swallowed, so getUserReputation keeps its previous value.
                override fun onError(apiException: Throwable?) {
                }
            })
        }.request()
    }

    /**
     * 获取用户可提现的余额
     *
     */
    open fun getUserAmount() {
        // Unlike the lookups above, failure here is reported through requestError.
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getUserAmount(HttpSignHelper().buildSecretHttpParams(mapOf()))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    getUserAmount.value = JSON.parseObject(JSON.toJSONString(t), UserAmountBean::class.java)
                }

                override fun onError(apiException: Throwable?) {
                    requestError.value = apiException
                }
            })
        }.request()
    }

    /**
     * 支付验证
     */
    fun payWdVerification(pay_pwd: String, params: Any) {
        CRequest().also {
            it.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).payWdVerification(HttpSignHelper().buildSecretHttpParams(mapOf("pay_pwd" to pay_pwd)))
            it.addCallback(object : ConerCallBack() {

                override fun onSuccess(t: Any?) {
                    payWdVerification.value = PayWdVerificationClass(true, params)
                }

                override fun onError(apiException: Throwable?) {
                    // The failure result is posted before requestError, so observers of
                    // payWdVerification always receive exactly one outcome per call.
                    payWdVerification.value = PayWdVerificationClass(false, params)
                    requestError.value = apiException
                }

                override fun onMessage(status: Int, msg: String) {
                    super.onMessage(status, msg)
                    // Only messages with status 99 are toasted. Any other status is handled only
                    // by super.onMessage.
                    if (status == 99) {
                        showToast.value = msg
                    }
                }
            })
        }.request()
    }

    fun uploadFile(files: List<UploadFileBean>, requestCode: Int = 0, message: String = "正在上传...") {
        showProgressDialog.use(ProgressDialogUtil(true, message))
        // The beans are preallocated with placeholder ResourceBean(0, "") so each result lands at
        // its file's index. For example, with three files finishing in order 2, 0, 1, the flags go
        // [F,F,T], then [T,F,T], then all true, and the posted array keeps input order.
        val beans = Array(files.size) { ResourceBean(0, "") }
        var isDones = Array(files.size) { false }
        files.forEachIndexed { index, bean ->
            isDones[index] = false
            uploadFileHandler(bean.type, bean.file, object : ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    isDones[index] = true
                    beans[index] = JSON.parseObject(JSON.toJSONString(t), ResourceBean::class.java)
                    // Each success rescans every flag. The dialog closes and the result is posted
                    // only on the success that completes the set.
                    var isAll = true
                    for (isDone in isDones) {
                        if (!isDone) {
                            isAll = false
                            break
                        }
                    }
                    if (isAll) {
                        showProgressDialog.use(ProgressDialogUtil(false, ""))
                        uploadFile.use(UploadResultBean(requestCode, beans))
                    }
                }

                // A failed file closes the dialog but posts nothing. Its flag stays false, so
                // later successes in the batch never find all flags true and uploadFile is not
                // posted for this batch.
                override fun onFaild(integer: Int?, o: Any?) {
                    super.onFaild(integer, o)
                    isDones[index] = false
                    showProgressDialog.use(ProgressDialogUtil(false, ""))
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    isDones[index] = false
                    showProgressDialog.use(ProgressDialogUtil(false, ""))

                }

                override fun onMessage(i: Int, msg: String) {
                    super.onMessage(i, msg)
                    // Status 1 messages are not toasted. All other statuses are.
                    if (i != 1) {
                        showToast.use(msg)
                    }
                }
            })
        }
    }


    /**
     * Wraps the path in a File and delegates to the File overload with the same arguments.
     */
    fun uploadFile(type: Int, path: String, requestCode: Int = 0, message: String = "正在上传...") {
        uploadFile(type, File(path), requestCode, message)
    }

    /**
     * @param requestCode 如果一个请求需要多图上传成功后才能进行，那么上传之后需要有请求码
     * @param message 上传文件时弹出的提示
     */
    fun uploadFile(type: Int, file: File, requestCode: Int = 0, message: String = "正在上传...") {
        showProgressDialog.use(ProgressDialogUtil(true, message))
        uploadFileHandler(type, file, object : ConerCallBack() {
            override fun onSuccess(t: Any?) {
                // Posts an array holding the single parsed bean, so observers handle single and
                // multiple uploads with the same UploadResultBean shape.
                uploadFile.use(UploadResultBean(requestCode, Array(1) { JSON.parseObject(JSON.toJSONString(t), ResourceBean::class.java) }))
            }

            // The single-file overload closes the dialog from onComplete, while the list overload
            // closes it after every file has succeeded or as soon as any file fails.
            override fun onComplete() {
                super.onComplete()
                showProgressDialog.use(ProgressDialogUtil(false, ""))
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                // Unlike the list overload, every message is toasted here regardless of status.
                showToast.use(msg)
            }
        })
    }

    /**
     * Builds a multipart form with the file under the part name "file", then appends each signed
     * parameter (built from type) as its own form field. It posts the form to the fixed relative
     * path api/UserApi/upload. The caller's callback is attached unchanged, so each caller decides
     * how the dialog and result are handled.
     */
    private fun uploadFileHandler(type: Int, file: File, callback: ConerCallBack) {
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.name, body)

        CRequest().also {
            // The service is created before the signing loop. Only the final built body is handed
            // to uploadFile, so every signed field must be added before builder.build().
            val bri = CNet.retrofit.create(BaseRequestInterface::class.java)
            for (entry in HttpSignHelper().buildSecretHttpParams(mapOf("type" to type)).entries) {
                builder.addFormDataPart(entry.key, entry.value)
            }
            it.mCall = bri.uploadFile("api/UserApi/upload", builder.build())
            it.addCallback(callback)
        }.request()
    }

}
