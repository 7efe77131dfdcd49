/*
 * Settings screen that shows the notification preference and the image cache size, opens the
 * account safety, blacklist and about pages, and handles logout and account removal. Each confirm
 * dialog asks SettingViewModel to leave the current room when AppInstance holds a play id,
 * requests logout, then calls reLogin. When a room exit succeeds, an EventBus message tells other
 * listeners.
 */
package com.dalratix.coner.ybxq.ui.page2.setting

import android.widget.Button
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.GlideCacheUtil
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.aboutus.AboutUsActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.AccountSafeActivity
import com.dalratix.coner.ybxq.ui.page2.setting.blacklist.BlackActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils

import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity<SettingViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initAll() {

        // The switch defaults to on when the preference has never been written, and the change
        // listener below writes it back under the same key.
        findViewById<Switch>(R.id.notificationSwitch).isChecked =
            PreferencesUtils.getBoolean(this, "message_notification", true)
        // The size text is read from GlideCacheUtil once, when the screen opens; only the clear
        // action changes it afterwards.
        findViewById<TextView>(R.id.clearTipText).text =
            GlideCacheUtil.getInstance().getCacheSize(this)

    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.safeLayout).setOnClickListener {
            startActivity<AccountSafeActivity>()
        }
        findViewById<ConstraintLayout>(R.id.blackListLayout).setOnClickListener {
            startActivity<BlackActivity>()
        }
        findViewById<ConstraintLayout>(R.id.aboutUsLayout).setOnClickListener {
            startActivity<AboutUsActivity>()
        }
        findViewById<ConstraintLayout>(R.id.clearLayout).setOnClickListener {
            // After clearing, the label is set to a fixed zero string instead of measuring the
            // cache again.
            GlideCacheUtil.getInstance().clearImageAllCache(this@SettingActivity)
            findViewById<TextView>(R.id.clearTipText).text = "0.0MB"
            ToastUtils.showLong("缓存已清空")
        }
        // Each toggle is written straight to preferences, with no separate save step.
        findViewById<Switch>(R.id.notificationSwitch).setOnCheckedChangeListener { _, isChecked ->
            PreferencesUtils.putBoolean(this@SettingActivity, "message_notification", isChecked)
        }
        // Confirming runs the leave-room, logout and reLogin steps in one go; cancelling does
        // nothing.
        findViewById<Button>(R.id.exitBtn).setOnClickListener {
            DialogHelper.showDialog(
                this,
                MyDialog.DialogEntity(
                    "温馨提示",
                    "确定要退出登录吗？",
                    "取消",
                    {},
                    "确定",
                    {
                        // The room is left only when a play id is present. Logout is requested
                        // right after either way, while the token is still set; reLogin below
                        // clears it.
                        if (!AppInstance.getInstance().playId.isNullOrEmpty()) {
                            // The !! rests on the non-empty check just above, which reads the same
                            // AppInstance field.
                            mViewModel.quitRoom(AppInstance.getInstance().playId!!)
                        }
                        mViewModel.outLogin()
                        AppInstance.getInstance().reLogin()
                    }), true
            )
        }

        // Once the room has been left, notify listeners. Logout was already requested with the
        // token; by now reLogin has cleared it.
        observe(mViewModel.quitRoom) {
            // Posts event code 12 with an empty payload; the room id carried by the LiveData is
            // not used.
            EventBusUtils.post(EventBusUtils.EventMessage(12, ""))
        }
        // Account removal shows a longer warning but then runs the same leave-room, logout and
        // reLogin sequence as the exit button.
        findViewById<Button>(R.id.distoryBtn).setOnClickListener {
            DialogHelper.showDialog(
                this,
                MyDialog.DialogEntity(
                    "温馨提示",
                    "账号注销后，我们将在30个工作日内完成您的账号注销且不可以恢复，确定注销吗？",
                    "取消",
                    {},
                    "确定",
                    {
                        if (!AppInstance.getInstance().playId.isNullOrEmpty()) {
                            mViewModel.quitRoom(AppInstance.getInstance().playId!!)
                        }
                        mViewModel.outLogin()
                        AppInstance.getInstance().reLogin()
                    }), true
            )
        }

    }
}
