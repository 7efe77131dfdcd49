package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.TranslucentActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.FirstChargeViewModel
import kotlinx.android.synthetic.main.dialog_charge.*
import org.jetbrains.anko.startActivity

/**
 * 首充弹窗: the first-recharge offer shown over the room (from its advert image while the user
 * has not recharged yet). "去充值" opens the recharge screen; a tap outside the card closes it.
 */
class DialogChargeActivity : TranslucentActivity<FirstChargeViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_charge
    }

    override fun initAll() {
        mViewModel.activityHome()
    }

    override fun setListener() {
        rootView.setOnClickListener { finish() }
        closeBtn.setOnClickListener { finish() }
        rechargeBtn.setOnClickListener {
            startActivity<RechargeActivity>()
            finish()
        }
        observe(mViewModel.activityHome) { bean ->
            titleText.text = bean.title
            explainText.text = bean.ac_explain
            userRechargeText.text = "累计充值${bean.user_recharge}元"
            ImageLoader.loadImage(this, backgroundImage, bean.background_image)
        }
    }
}
