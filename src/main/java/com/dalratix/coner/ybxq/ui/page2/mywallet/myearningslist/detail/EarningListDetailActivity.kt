/*
 * Shows one earnings entry from three string extras on the launching Intent: amount, type name and
 * add time. The submit button and the toolbar's back icon both just close the screen.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist.detail

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel

class EarningListDetailActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_earning_list_detail

    override fun initAll() {
        // A missing extra gives null, and a TextView shows null as empty text, so an absent value
        // leaves its field blank.
        findViewById<TextView>(R.id.tv_amount).text = intent.getStringExtra("amount")
        findViewById<TextView>(R.id.tv_type_name).text = intent.getStringExtra("type_name")
        findViewById<TextView>(R.id.tv_add_time).text = intent.getStringExtra("add_time")
        findViewById<Button>(R.id.btn_submit).setOnClickListener { finish() }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}
