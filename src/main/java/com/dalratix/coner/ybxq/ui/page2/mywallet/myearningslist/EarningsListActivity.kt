/*
 * Hosts the earnings list screen: it inflates its layout, places one EarningsListFragment into the
 * content frame and closes itself when the toolbar's navigation icon is tapped.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

import androidx.appcompat.widget.Toolbar
import com.telvitia.developer.utils.utilcode.SPUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.base.BaseViewModel

class EarningsListActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutRes(): Int = R.layout.activity_family_list

    private val token = SPUtils.getInstance("ssyy").getString("token")
    override fun initAll() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The fragment is created with its no-argument constructor, so it starts with no arguments
        // bundle.
        transaction.add(R.id.content_frame,EarningsListFragment()).commit()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
