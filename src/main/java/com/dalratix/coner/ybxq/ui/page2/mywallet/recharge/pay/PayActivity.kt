/*
 * Payment screen for a recharge. The user picks one of three options, and LiveData results from
 * the view model drive the chosen flow. initAll reads money and recharge_id from the intent and
 * loads the pay config, whose is_appWXPay value is stored in is_wx. For rbA or rbW, the done
 * button first requests an order through userRecharge, and the returned order number then goes to
 * AliPayment or WxPayment. rbAzbA goes straight to azbPay and AzbSDK. A PayEvent of type 0 closes
 * the screen.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.pay

import android.text.TextUtils
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.util.pay.PayEvent
import com.dalratix.coner.ybxq.util.pay.PaymentUtil
import com.zaltedex.z.AzbCallback
import com.zaltedex.z.AzbSDK
import com.zaltedex.z.PayResult
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity<PayViewModel>() {

    private var money: String = ""
    private var recharge_id: Int = 0
    private var order_sn: String = ""
    /**
     * Read once, when the activity object is constructed, from the current user in AppInstance.
     */
    private val user_id = AppInstance.getInstance().user.user_id
    //是否支持使用微信支付
    private var is_wx: Int = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }

    override fun initAll() {
        // Unregistered in onDestroy, so PayEvents reach this screen only while it exists.
        EventBus.getDefault().register(this)

        intent?.let {
            money = intent.getStringExtra("money")
            moneyText.text = "￥$money"
            // A missing recharge_id falls back to 0.
            recharge_id = intent.getIntExtra("recharge_id", 0)
        }
        mViewModel.getPayConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: PayEvent) {
        if (event.type == 0) {
            finish()
        }
    }


    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        // The three rows act as one radio group by hand: each click checks its own button and
        // unchecks the other two.
        ll_azb_alipay.setOnClickListener {
            rbAzbA.setChecked(true)
            rbA.setChecked(false)
            rbW.setChecked(false)
        }
        alipayLayout.setOnClickListener {
            rbA.setChecked(true)
            rbW.setChecked(false)
            rbAzbA.setChecked(false)
        }
        wxLayout.setOnClickListener {
            rbA.setChecked(false)
            rbW.setChecked(true)
            rbAzbA.setChecked(false)
        }
        doneBtn.setOnClickListener {
            when {
                rbA.isChecked -> mViewModel.userRecharge(1, recharge_id)
                rbW.isChecked -> mViewModel.userRecharge(2, recharge_id)
                rbAzbA.isChecked -> mViewModel.azbPay(user_id,1,recharge_id)
                else -> ToastUtils.showShort("请选择支付方式")
            }
        }

        observe(mViewModel.AliPayment) {
            PaymentUtil.payAlipay(mContext, it)
        }
        observe(mViewModel.WxPayment) {
           // The WeChat payment starts only when is_wx equals 0. Any other config value shows a
           // toast asking the user to pay with Alipay instead.
           if(is_wx==0){
               val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID")
               PaymentUtil.payWxPayment(api, it)
           }else{
               ToastUtils.showShort("微信已限额，请选择支付宝支付")
           }
        }

        observe(mViewModel.azbPay) {
            if (TextUtils.equals(
                    it.trade_type,
                    "wechat_h5"
                )
            ) {
            } else {

                AzbSDK.pay(this, it.data, object : AzbCallback {
                    override fun onPayFinished(result: PayResult) {
                        // Only code 2000 does anything. It shows a notice that payment was
                        // launched and that the backend result decides the outcome, and its button
                        // closes the screen. The other listed codes take no action.
                        when (result.code) {
                            4001, 4002, 4003, 4004 -> {
                            }
                            2000 -> {
                                DialogHelper.showDialog(
                                    mContext,
                                    MyDialog.DialogEntity(
                                        "温馨提示",
                                        "已成功调起支付，支付结果以后台为准，请勿重复支付！",
                                        "确定"
                                    ) {
                                        finish()
                                    },
                                    false
                                )
                            }
                            4201, 4202 -> {
                            }
                        }
                    }
                })
            }
        }

        observe(mViewModel.userRecharge) {
            // The next payment step depends on which button is checked when the order arrives, not
            // when done was pressed. If neither rbA nor rbW is checked, the order number is stored
            // but nothing is sent.
            order_sn = it
            if (rbA.isChecked) {
                mViewModel.AliPayment(order_sn, user_id)
            } else if (rbW.isChecked) {
                mViewModel.WxPayment(order_sn, user_id)
            }
        }

        observe(mViewModel.getPayConfig) {
            is_wx = it.is_appWXPay
        }
    }

}
