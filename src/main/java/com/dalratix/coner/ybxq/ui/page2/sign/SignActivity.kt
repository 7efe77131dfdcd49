/*
 * Shows the daily sign-in result and lets the user share a download page to one of four social
 * platforms. On setup, the screen asks its view model to sign in and caches the current user's id.
 * The view model's signIn LiveData then fills the day and coin labels. Each share button opens the
 * one-key share dialog for its platform and, when a user id is known, reports the share so the
 * view model can refresh the figures.
 */
package com.dalratix.coner.ybxq.ui.page2.sign

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.mob.MobSDK

class SignActivity : BaseActivity<SignViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_sign
    }

    /**
     * Null until initAll reads it from the app-wide user; while it is null, shares are not
     * reported to the server.
     */
    private var user_id: String? = null
    override fun initAll() {
        mViewModel.signIn()
        val user = AppInstance.getInstance().user
        user_id = user.user_id
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.btn_share_wx).setOnClickListener {
            showShare(Wechat.NAME)
        }

        findViewById<ImageView>(R.id.btn_share_pyq).setOnClickListener {
            showShare(WechatMoments.NAME)
        }

        findViewById<ImageView>(R.id.btn_share_qq).setOnClickListener {
            showShare(QQ.NAME)
        }
        findViewById<ImageView>(R.id.btn_share_kj).setOnClickListener {
            showShare(QZone.NAME)
        }
        // LiveData hands its latest value to a newly active observer, so a result that arrives
        // before this runs is still shown. The share label is goldCount minus number, so goldCount
        // 15 and number 10 shows 5.
        observe(mViewModel.signIn) { signinBean ->
            val coins = "" + signinBean.number.toString()
            findViewById<TextView>(R.id.tv_number_of_days).text = signinBean.date
            findViewById<TextView>(R.id.tv_number_of_coins).text = coins
            findViewById<TextView>(R.id.tv_number_of_coins_share).text =
                (signinBean.goldCount - signinBean.number).toString()
        }
    }

    private fun showShare(platform: String?) {
        val oks = OnekeyShare()
        if (platform != null) {
            oks.setPlatform(platform)
        }
        oks.setTitle("生生语音")
        oks.setTitleUrl(Constants.APIHTTP + "/h5/download_app.html")
        oks.setText("生生语音APP，是一家集即时语音、开黑约玩、K歌娱乐，畅聊嗨歌等多种趣味场景于一体的游戏音乐社交平台，让你沉浸在音乐的星球里")
        oks.setImageUrl("https://media.example/activity/share_image.png")
        oks.setUrl(Constants.APIHTTP + "/h5/download_app.html")

        //启动分享GUI
        oks.show(MobSDK.getContext())
        // The share is reported right after the dialog opens, whatever the user then does in it.
        user_id?.apply {
            mViewModel.share(this)
        }

    }
}
