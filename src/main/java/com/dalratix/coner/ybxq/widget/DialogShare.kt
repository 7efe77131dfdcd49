/*
 * Shows a full-width share sheet docked at the bottom of the screen and hands the chosen target to
 * the ShareSDK one-key share flow. Each icon and label pair calls showShare with one platform
 * name, then dismisses the sheet. showShare copies the content from ShareUtil and attaches its
 * listener, or an empty fallback. An optional lambda runs on every dismiss.
 */
package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.mob.MobSDK
import kotlinx.android.synthetic.main.dialog_share.*

class DialogShare(var mContext: Context, val shareUtil: ShareUtil, var mdismissListener: (() -> Unit)? = null) : BaseDialog(mContext, R.style.custom_dialog) {

    // Fallback listener whose three callbacks do nothing; used whenever ShareUtil carries no
    // callback.
    var mCallback = object : PlatformActionListener {
        override fun onCancel(platform: Platform?, i: Int) {

        }

        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {

        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        }

    }

    // Layout is changed after super.show(): the width becomes the full display width, the height
    // wraps the content, and the dialog sits at the bottom.
    override fun show() {
        super.show()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val p = window?.getAttributes()
        p?.width = display.width

        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setAttributes(p)
        window?.setGravity(Gravity.BOTTOM)
        // Reinstalled on every show, replacing any earlier listener; a null mdismissListener means
        // nothing runs on dismiss.
        setOnDismissListener(DialogInterface.OnDismissListener {
            mdismissListener?.invoke()
        })

    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_share
    }

    // The icon and label of each target share one action, so a tap on either opens the share and
    // closes this sheet.
    override fun initLogic() {
        btn_share_wx.setOnClickListener {
            showShare(Wechat.NAME)
            dismiss()
        }
        text_share_wx.setOnClickListener {
            showShare(Wechat.NAME)
            dismiss()
        }


        btn_share_pyq.setOnClickListener {
            showShare(WechatMoments.NAME)
            dismiss()
        }

        text_share_pyq.setOnClickListener {
            showShare(WechatMoments.NAME)
            dismiss()
        }

        btn_share_qq.setOnClickListener {
            showShare(QQ.NAME)
            dismiss()
        }

        text_share_qq.setOnClickListener {
            showShare(QQ.NAME)
            dismiss()
        }

        btn_share_kj.setOnClickListener {
            showShare(QZone.NAME)
            dismiss()
        }

        text_share_kj.setOnClickListener {
            showShare(QZone.NAME)
            dismiss()
        }
    }


    override fun setListener() {
    }

    override fun processLogic() {
    }

    // Builds a fresh OnekeyShare for each tap, so no settings carry over between shares; a null
    // platform leaves the target unset.
    private fun showShare(platform: String?) {
        val oks = OnekeyShare()

        oks.setTitle(shareUtil?.title)
        oks.setTitleUrl(shareUtil?.titleUrl)
        oks.setText(shareUtil?.text)
        oks.setImageUrl(shareUtil?.imageUrl)
        oks.setUrl(shareUtil?.url)

        if (platform != null) {
            oks.setPlatform(platform)
        }

        if (platform != Wechat.NAME || platform != QQ.NAME) {
            oks.setCallback(shareUtil?.callback ?: mCallback)
        }

        // Shown with the application-wide context from MobSDK rather than this dialog's context,
        // since the dialog is dismissed right after.
        oks.show(MobSDK.getContext())

        // For WeChat and QQ the completion callback is also called directly after show, with a
        // null platform, code 0 and an empty map.
        if (platform == Wechat.NAME || platform == QQ.NAME) {
            shareUtil?.callback?.onComplete(null,0,HashMap<String,Any>())
                    ?:mCallback.onComplete(null,0, HashMap<String,Any>())
        }
    }

    class ShareUtil(var title: String, var titleUrl: String, var text: String, var imageUrl: String, var url: String, var callback: PlatformActionListener? = null)

}
