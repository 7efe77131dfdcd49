/*
 * Lets the user give diamonds to another user from a centered dialog. On start it fills in the
 * recipient's avatar, name and code, and it fetches the user's balance to put in the input hint.
 * Each edit of the amount updates baseDiamond and asks the server how much will be deducted, then
 * shows that figure. Pressing give opens a pay-password dialog. Only a successful password check
 * calls giveBaseDiamond with the current baseDiamond, and the dialog closes once that gift request
 * succeeds.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.senddiamond.SendDiamondRequest
import com.dalratix.coner.ybxq.ui.page2.accountflow.exchange.DialogInputPwd
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone.VerifyPhoneActivity
import com.dalratix.coner.ybxq.util.HttpSignHelper

import kotlinx.android.synthetic.main.dialog_send_diamond.*

import org.jetbrains.anko.internals.AnkoInternals

class DialogSendDiamond(
    var mContext: Context,
    val user_id:String,
    val headImageUrl:String,
    val nickname:String,
    val userCode:String
) :
    BaseDialog(mContext, R.style.custom_dialog) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_send_diamond
    }

    /**
     * This holds the amount parsed from diamondEdit by the text watcher. The password-check
     * success path sends this value as the gift amount.
     */
    private var baseDiamond = 0

    override fun processLogic() {
    }

    override fun show() {
        // isShowing is read before super.show(). This way the enter animation is set only on the
        // first show, not when show() runs again on a dialog that is already visible.
        val wasShowing = isShowing
        super.show()

        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val wlp: WindowManager.LayoutParams? = window?.attributes
        // The width is 80% of the display. For example, on a 1080-pixel-wide screen, 1080 * 1 *
        // 0.8f gives 864.
        wlp?.width = (display.width * 1 * 0.8f).toInt()
        wlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = wlp
        window?.setGravity(Gravity.CENTER)
        if (!wasShowing) {
            window?.setWindowAnimations(R.style.ShowDialogBottom)
        }

        // navigationBarColor exists only from Lollipop (API 21) onward, so the version check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.navigationBarColor = ContextCompat.getColor(mContext, R.color.color_bg)
        }

    }

    override fun initLogic() {
        // The balance request is asynchronous, so the hint is filled in only when it returns.
        getUserAmount()
        ImageLoader.loadImage(context, headImage, headImageUrl)
        nameText.text = nickname
        idText.text = userCode
    }

    override fun setListener() {
        diamondEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field resets the tip and disables the button. The return exits before
                // the assignment, so baseDiamond keeps its previous value.
                baseDiamond = if (!s.isNullOrEmpty()) {
                    s.toString().toInt()
                } else {
                    tipText.text = "赠送扣除0钻"
                    giveBtn.isEnabled = false
                    return
                }
                // Only positive amounts query the conversion and enable giving. For example,
                // typing "0" disables the button but leaves the tip unchanged.
                if (baseDiamond > 0) {
                    getConversionDiamond(baseDiamond)
                    giveBtn.isEnabled = true
                } else {
                    giveBtn.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        giveBtn.setOnClickListener {
            // Any other value of is_pay_password shows a toast and opens VerifyPhoneActivity with
            // mode 1, and nothing is sent.
            if (AppInstance.getInstance().user.is_pay_password == 1) {
                DialogInputPwd(this.context) { pay_pwd ->
                    // 调取密码校对接口
                    payWdVerification(pay_pwd)
                }.show()
            } else {
                ToastUtils.showLong("请先设置支付密码")
                AnkoInternals.internalStartActivity(context, VerifyPhoneActivity::class.java, arrayOf("mode" to 1))
            }
        }
    }

    /**
     * 赠送钻石
     * @param user_id 接收人id
     * @param nums 赠送钻石数量
     */
    fun giveBaseDiamond(user_id: String, nums: Int) {
        val request = CNet.CRequest()
        // The recipient id and amount are signed by HttpSignHelper before the call is built.
        val params = mapOf("user_id" to user_id, "nums" to nums)
        val service = CNet.retrofit.create(SendDiamondRequest::class.java)
        request.mCall = service.giveBaseDiamond(HttpSignHelper().buildSecretHttpParams(params))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(t: Any?) {
                // The dialog closes only on success. Server messages are shown as short toasts
                // through onMessage.
                dismiss()
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                ToastUtils.showShort(msg)
            }

        }).request()
    }

    /**
     * 密码校对接口
     * @param pay_pwd 密码
     */
    fun payWdVerification(pay_pwd: String) {
        val request = CNet.CRequest()
        val params = mapOf("pay_pwd" to pay_pwd)
        val service = CNet.retrofit.create(BaseRequestInterface::class.java)
        request.mCall = service.payWdVerification(HttpSignHelper().buildSecretHttpParams(params))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(t: Any?) {
                // The gift is sent only after the password check passes. It uses baseDiamond as it
                // stands at that moment.
                giveBaseDiamond(user_id, baseDiamond)
            }

            override fun onMessage(status: Int, msg: String) {
                super.onMessage(status, msg)
                // Of the messages from the password check, only those with status 99 are shown to
                // the user.
                if (status == 99) ToastUtils.showShort(msg)
            }

        }).request()
    }

    /**
     * 获取钻石转化信息
     * @param nums 赠送钻石数量
     */
    fun getConversionDiamond(nums: Int) {
        val request = CNet.CRequest()
        val params = mapOf("nums" to nums)
        val service = CNet.retrofit.create(SendDiamondRequest::class.java)
        request.mCall = service.getConversionDiamond(HttpSignHelper().buildSecretHttpParams(params))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(t: Any?) {
                // The response is converted to JSON text and parsed back so needNums can be read
                // as an int. getIntValue yields 0 when the key is absent.
                tipText.text = "赠送扣除${com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(t)).getIntValue("needNums")}钻"
            }

        }).request()
    }

    private fun getUserAmount() {
        val request = CNet.CRequest()
        val params = emptyMap<String, Any>()
        val service = CNet.retrofit.create(BaseRequestInterface::class.java)
        request.mCall = service.getUserAmount(HttpSignHelper().buildSecretHttpParams(params))
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(t: Any?) {
                val bean: UserAmountBean? = com.alibaba.fastjson.JSON.parseObject(
                    com.alibaba.fastjson.JSON.toJSONString(
                        t
                    ), UserAmountBean::class.java
                )
                // The hint shows diamond plus black_diamond added as Long values. Each is treated
                // as 0 when the bean or the field is null, so 120 and 30 show a balance of 150.
                diamondEdit.hint =
                    "请输入(余额" + ((bean?.diamond?.toLong() ?: 0L) + (bean?.black_diamond?.toLong() ?: 0L)) + "钻)"

            }

        }).request()
    }
}
