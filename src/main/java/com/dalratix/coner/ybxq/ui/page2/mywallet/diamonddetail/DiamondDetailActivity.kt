/*
 * Shows the user's diamond balance and a paged history of diamond records that can be filtered by
 * type and by year-month. The fields type, time and p hold the current query, and every request
 * passes all three to the view model. Changing a filter or refreshing resets p to 1; loading more
 * increments it. The getDiamondDetail observer replaces the list for page 1, appends pages after
 * it, and rolls p back when a later page comes back empty.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import androidx.recyclerview.widget.LinearLayoutManager
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_diamond_detail.*
import java.util.Calendar

class DiamondDetailActivity : BaseActivity<DiamondDetailViewModel>() {
    /**
     * Type filter sent with every request; it stays 0 unless the intent or the type dialog
     * supplies one.
     */
    var type: Int = 0
    override fun getLayoutRes(): Int {
        return R.layout.activity_diamond_detail
    }

    /**
     * Page number starting at 1; the observer treats page 1 as a replace and higher pages as an
     * append.
     */
    var p: Int = 1
    /**
     * Month filter written by the date picker's listener; it stays empty until a month is picked.
     */
    var time: String = ""
    override fun initAll() {
        if (intent.hasExtra("title")) {
            toolbar.title = intent.getStringExtra("title")
        }
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
            typeText.text = intent.getStringExtra("typeText")
        }
        // Both results arrive through the observers registered in setListener, not as return
        // values.
        mViewModel.getWalletDetail()
        mViewModel.getDiamondDetail(type, time, p)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = DiamondDetailAdapter(mutableListOf())
        recyclerView.adapter = adapter
        // Auto-refresh fires onRefresh, which resets p to 1 and fetches page 1 again.
        srl?.autoRefresh()
    }

    var adapter: DiamondDetailAdapter? = null

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Loading more then needs an explicit pull-up instead of starting when the list reaches
        // its end.
        srl?.setEnableAutoLoadMore(false)
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // p goes up before the request; if that page comes back empty the observer lowers
                // it again, so the next pull asks for the same page.
                p++
                mViewModel.getDiamondDetail(type, time, p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mViewModel.getDiamondDetail(type, time, p)
            }
        })
        typeLayout.setOnClickListener {
            // A new type resets paging to page 1, so the observer replaces the list instead of
            // appending filtered rows onto the old ones.
            val onTypeSelected = fun(i: Int, info: String) {
                this.type = i
                this.typeText.text = info
                p = 1
                mViewModel.getDiamondDetail(type, time, p)

            }
            TypeDialog(
                this,
                type,
                onTypeSelected
            )
                .show()
        }
        timeLayout.setOnClickListener {
            // The picker is built once on first tap and reused, so later taps reopen the same
            // instance.
            if (picker == null) {
                picker = DatePicker(this, DatePicker.YEAR_MONTH)
                picker?.setTitleText("")
                picker?.setSubmitTextColor(mContext.resources.getColor(R.color.colorAccent))
                picker?.setCancelTextColor(mContext.resources.getColor(R.color.colorAccent))
                picker?.setPressedTextColor(mContext.resources.getColor(R.color.colorAccent))
                picker?.setDividerColor(mContext.resources.getColor(R.color.color_bg))
                picker?.setTopLineColor(mContext.resources.getColor(R.color.color_bg))

                picker?.setTextColor(mContext.resources.getColor(R.color.color_text))
                picker?.setLabelTextColor(mContext.resources.getColor(R.color.color_text))
                picker?.setCanceledOnTouchOutside(true)
                picker?.setUseWeight(true)
                picker?.setCancelTextColor(mContext.resources.getColor(R.color.colorAccent))
                picker?.setSubmitTextColor(mContext.resources.getColor(R.color.colorAccent))
                picker?.setTopPadding(ConvertUtils.toPx(this, 10f))
                // Selectable months run from startYear/startMonth up to the current month;
                // Calendar.MONTH is zero-based, so +1 gives 1 for January.
                picker?.setRangeStart(startYear, startMonth)
                picker?.setRangeEnd(
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH) + 1
                )
                picker?.setSelectedItem(birthYear, birthMonth)
                picker?.setResetWhileWheel(false)
                picker?.setOnDatePickListener(DatePicker.OnYearMonthPickListener { year, month ->
                    time = "$year-$month"
                    timeText.text = time
                    p = 1
                    mViewModel.getDiamondDetail(type, time, p)
                })
            }
            picker?.show()
        }
        // Both refresh and load-more indicators are closed on every result. For example, if p is 3
        // and the result is empty, p drops back to 2 and the list is left unchanged.
        observe(mViewModel.getDiamondDetail) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (p == 1) {
                // An empty or null first page clears the list and shows the empty layout.
                if (it == null || it.size == 0) {
                    adapter?.setNewData(mutableListOf())
                    adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    adapter?.setNewData(it)
                }
            } else {
                if (it == null || it.size == 0) {
                    p--
                } else {
                    adapter?.addData(it)
                }
            }
        }
        observe(mViewModel.getWalletDetail) {
            // The balance shown is diamond minus black_diamond; for example, 500 and 120 display
            // 380.
            diamondText.text = (it.diamond - it.black_diamond).toString()
        }
    }

    var picker: DatePicker? = null
    /**
     * Initial picker selection: the current year and the 1-based current month.
     */
    var birthYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    var birthMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1
    val startYear: Int = 2020
    val startMonth: Int = 4
}
