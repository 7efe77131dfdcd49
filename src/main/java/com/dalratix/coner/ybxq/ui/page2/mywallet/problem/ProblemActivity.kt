/*
 * Lists rule entries in a RecyclerView. initAll sets up an empty adapter and requests the entries
 * for key "family". The observer in setListener then replaces the adapter's list when the view
 * model publishes the result.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.problem

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import kotlinx.android.synthetic.main.activity_problem.*

class ProblemActivity : BaseActivity<ProblemViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_problem
    }

    var adapter: ProblemAdapter? = null
    override fun initAll() {
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = ProblemAdapter(mutableListOf())
        rv.adapter = adapter
        // LiveData hands its latest value to an observer registered later, so the result reaches
        // the list even if it arrives before the observer is attached.
        mViewModel.ruleIntroduction("family")
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { finish() }
        observe(mViewModel.ruleIntroduction) {
            adapter?.setList(it)
        }
    }
}
