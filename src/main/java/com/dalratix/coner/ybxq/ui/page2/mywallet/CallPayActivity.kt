/*
 * Shows a list of expandable introduction entries. initAll attaches an empty CallpayAdapter to rv1
 * and requests the "change_introduce" entries, and the getProfit observer replaces the adapter's
 * list when they arrive.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.problem.ProblemViewModel
import kotlinx.android.synthetic.main.activity_call_pay.*

class CallPayActivity : BaseActivity<ProblemViewModel>() {

    var adapter: CallpayAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_call_pay
    }

    override fun initAll() {
        rv1.layoutManager = LinearLayoutManager(mContext)
        adapter = CallpayAdapter(arrayListOf())
        rv1.adapter = adapter
        mViewModel.getProfit("change_introduce")
    }

    override fun setListener() {
        super.setListener()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        observe(mViewModel.getProfit){
            // Because of the safe call, a result that arrives while adapter is still null is
            // dropped rather than shown.
            adapter?.setList(it)
        }
    }
}
