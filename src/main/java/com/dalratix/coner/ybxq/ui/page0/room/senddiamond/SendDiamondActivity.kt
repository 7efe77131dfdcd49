/*
 * Lets the user give diamonds either by picking a preset option from a paged list or by typing an
 * amount, confirming in a dialog and, when paywd_status is 0, entering a payment password first.
 * user_id and room_id come from the intent, the list loads through pull-to-refresh and load-more
 * with page p, and the view model's results arrive through observers. A password check carries
 * either an Int or the chosen option's id as params, and its observer picks the give call from
 * that type. A list gift is announced to the room over the websocket before the page closes, while
 * a typed amount only closes it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.senddiamond

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.exchange.DialogInputPwd
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_send_diamond.*

import org.json.JSONObject

/**
 *给钻石
 *
 **/
class SendDiamondActivity : BaseActivity<SendDiamondViewModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_send_diamond


    var user_id: String = ""
    var room_id: String = ""
    private var baseDiamond: Int = 0

    var adapter: SendDiamondAdapter? = null
    /**
     * Page sent to giveDiamondsList. It is reset to 1 on refresh and raised before each load-more,
     * then lowered again when that load fails or returns nothing, so the next load-more asks for
     * the same page.
     */
    var p: Int = 1

    override fun initAll() {
        this.user_id = intent.getStringExtra("user_id") ?: ""
        this.room_id = intent.getStringExtra("room_id") ?: ""
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = SendDiamondAdapter(arrayListOf())
        rv.adapter = adapter
        // autoRefresh runs onRefresh, which loads page 1. The user info observer stores its result
        // in AppInstance, where both give dialogs read paywd_status.
        srl?.autoRefresh()
        mViewModel.getLeftUserInfo()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // More pages load only when the user pulls up, not on reaching the end of the list.
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.giveDiamondsList(p)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mViewModel.giveDiamondsList(p)
            }
        })

        adapter?.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = adapter?.getItem(position)
            // This is the same confirm flow as giveBtn, but for a list option. With paywd_status 0
            // the password check gets the option id as params; otherwise giveDiamond runs directly
            // with that id, or "" when the item is absent.
            DialogHelper.showDialog(mContext!!, MyDialog.DialogEntity("温馨提示", "确定要赠送吗？", "取消", { }, "确定", { dialog ->
                val user = AppInstance.getInstance().user
                if (user.paywd_status == 0) {
                    DialogInputPwd(this@SendDiamondActivity, {
                        pwd -> mViewModel.payWdVerification(pwd,item?.id?:"")
                    }).show()
                } else {
                    mViewModel.giveDiamond(user_id, item?.id ?: "")
                }
            }), true)
        }

        diamondEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    sellingPriceText.text = "0钻"
                    showGiveBtnAnimation(View.GONE)
                } else {
                    // Each edit parses the text. A positive amount asks the view model for the
                    // converted value shown in sellingPriceText and shows the button, while 0
                    // hides it.
                    baseDiamond = s.toString().toInt()
                    if (baseDiamond > 0) {
                        mViewModel.getConversionDiamond(baseDiamond)
                        showGiveBtnAnimation(View.VISIBLE)
                    } else {
                        showGiveBtnAnimation(View.GONE)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        giveBtn.setOnClickListener {
            DialogHelper.showDialog(mContext!!, MyDialog.DialogEntity("温馨提示", "确定要赠送吗？", "取消", { }, "确定", { dialog ->
                val user = AppInstance.getInstance().user
                if (user.paywd_status == 0) {
                    DialogInputPwd(this@SendDiamondActivity, {
                        // Any Int params takes the typed-amount path in the payWdVerification
                        // observer. That path gives the current baseDiamond, so this 0 is not the
                        // amount.
                        pwd -> mViewModel.payWdVerification(pwd, 0)
                    }).show()
                } else {
                    mViewModel.giveBaseDiamond(user_id, baseDiamond)
                }

            }), true)
        }

        observe(mViewModel.requestError, {
            // The state is read before finishLoadMore changes it. For example, if loading page 3
            // fails, p drops back to 2 and the next load-more asks for page 3 again.
            val wasLoadingMore = srl?.state == RefreshState.Loading
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (wasLoadingMore && p > 1) p--
        })

        observe(mViewModel.getLeftUserInfo, {
            AppInstance.getInstance().user = it
        })

        observe(mViewModel.getGiveDiamondsList(), {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // Page 1 replaces the whole list, showing the empty layout when nothing came back.
            // Later pages append, and an empty later page undoes the p++ from onLoadMore.
            if (p == 1) {
                if (it.isNullOrEmpty()) {
                    adapter?.setNewData(arrayListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it.toMutableList())
                }
            } else {
                if (it.isNullOrEmpty()) {
                    p--
                } else {
                    adapter?.addData(it)
                }
            }
        })

        observe(mViewModel.getGiveDiamond(), {
            // Tells the room over the websocket how many diamonds were given: the diamonds of the
            // option whose id came back, before the page closes.
            val sendMessageJson = JSONObject()
            sendMessageJson.put("type", "giveDiamonds")
            sendMessageJson.put("token", AppInstance.getInstance().token)
            sendMessageJson.put("room_id", room_id)
            sendMessageJson.put("user_id", user_id)
            // The returned value is matched against the ids in the adapter's loaded data. When
            // nothing matches, put receives null and the message carries no number field.
            sendMessageJson.put("number", adapter?.data?.firstOrNull { item -> item.id == it }?.diamonds)
            WebSocketUtils.getInstance().sendMessage(sendMessageJson.toString())
            finish()
        })

        observe(mViewModel.getGiveBaseDiamond(), {
            finish()
        })

        observe(mViewModel.getGetConversionDiamond(), {
            sellingPriceText.text = "${it}钻"
        })

        // Int params: entered diamond amount; String params: id of the selected list item
        observe(mViewModel.payWdVerification, {
            if (it.status) {
                when (it.params) {
                    is Int -> {
                        mViewModel.giveBaseDiamond(user_id, baseDiamond)
                    }
                    is String -> {
                        mViewModel.giveDiamond(user_id, it.params as String)
                    }
                }

            }
        })
    }

    /**
     * Returns early when the button already has the requested visibility. VISIBLE shows the button
     * and slides it in from the right, and GONE hides it at once without animation. The else
     * branch only loads the exit animation and leaves visibility unchanged; callers here pass only
     * VISIBLE or GONE.
     */
    private fun showGiveBtnAnimation(visible: Int) {
        if (giveBtn.visibility == visible) {
            return
        }
        val startAnim: Animation? = when (visible) {
            View.VISIBLE -> {
                giveBtn.visibility = visible
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_from_right)
            }
            View.GONE -> {
                giveBtn.visibility = visible
                null
            }
            else -> {
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_to_left)
            }
        }
        startAnim?.let { giveBtn.startAnimation(it) }
    }

}
