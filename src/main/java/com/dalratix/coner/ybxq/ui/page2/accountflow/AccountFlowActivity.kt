/*
 * Shows a paged list of daily account-flow records with three totals, and lets the user filter it
 * by a start and end date chosen in two linked date pickers. Each request goes through the view
 * model with the current page number and date strings, and the single list observer either
 * replaces or appends adapter data depending on pageIndex. The start/end fields are shared between
 * the pickers: the chosen start is the lower bound of the end picker and the chosen end is the
 * upper bound of the start picker. Load-more and error handling adjust pageIndex so a failed or
 * empty page is asked for again.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils

import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.view.MyListDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.exchange.ExchangeActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist.RoomDayListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_account_flow.*

import org.jetbrains.anko.startActivity

class AccountFlowActivity : BaseActivity<AccountFlowViewModel>() {
    /**
     * Created in initAll; the click listener in setListener is attached through adapter?, so
     * nothing is attached while this is still null.
     */
    private var adapter : AccountFlowAdapter?=null

    override fun getLayoutRes(): Int {
        return R.layout.activity_account_flow
    }

    /**
     * Copied from is_exchange on every non-null response.
     */
    var mIsExchange=0

    override fun initAll() {
        rv.layoutManager=LinearLayoutManager(mContext)
        adapter= AccountFlowAdapter(mutableListOf())
        rv.adapter=adapter

        // The first request carries only the page number and no date bounds.
        mViewModel.roomDayTotalList(pageIndex)
    }

    /**
     * Number of the last page asked for. It is raised before a load-more request and lowered again
     * when that page comes back empty or fails, so the next load-more asks for the same number.
     */
    private var pageIndex=1

    private var picker: DatePicker? = null


    private var birthYear=Calendar.getInstance().get(Calendar.YEAR)
    private var birthMonth= Calendar.getInstance().get(Calendar.MONTH)+1
    private var birthDay= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /**
     * Fixed earliest date the start picker offers, 2020-4-1.
     */
    internal val nativeStartYear = 2020//开始年份
    internal val nativeStartMonth = 4//开始月份
    internal val nativeStartDay = 1//开始日期
    /**
     * Currently chosen start date. It becomes the lower bound of the end picker, so an end earlier
     * than the start cannot be picked.
     */
    internal var startYear = 2020//开始年份
    internal var startMonth = 4//开始月份
    internal var startDay = 1//开始日期
    /**
     * Currently chosen end date, today at creation (Calendar.MONTH is zero-based, hence +1). It is
     * the upper bound of the start picker.
     */
    internal var endYear = Calendar.getInstance().get(Calendar.YEAR)//结束年份
    internal var endMonth =Calendar.getInstance().get(Calendar.MONTH)+1//结束月份
    internal var endDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)//结束日期


    /**
     * Today at creation; the end picker's upper bound and the value the "all" button restores.
     */
    internal var nativeEndYear = Calendar.getInstance().get(Calendar.YEAR)//结束年份
    internal var nativeEndMonth =Calendar.getInstance().get(Calendar.MONTH)+1//结束月份
    internal var nativeEndDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)//结束日期

    var startTime=""

    var endTime=""

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }


        startTimeText.setOnClickListener {
            // The start range runs from 2020-4-1 to the chosen end date. The callback keeps the
            // numbers and a "year-month-day" string joined exactly as the picker delivers them.
            pick(
                nativeStartYear,nativeStartMonth,nativeStartDay,endYear,endMonth,endDay
            ) { year, month, day ->
                startYear=year.toInt()
                startMonth=month.toInt()
                startDay=day.toInt()

                this@AccountFlowActivity.startTime = "$year-$month-$day"
                startTimeText.text=startTime
            }
        }

        endTimeText.setOnClickListener {

            // The end range runs from the chosen start date to today.
            pick(
                startYear,startMonth,startDay,
                nativeEndYear,nativeEndMonth,nativeEndDay
            ) { year, month, day ->
                endYear=year.toInt()
                endMonth=month.toInt()
                endDay=day.toInt()

                this@AccountFlowActivity.endTime = "$year-$month-$day"
                endTimeText.text=endTime
            }
        }


        // Highlights the search tab and reloads page 1 with the current date strings; one of them
        // may still be unset if only one picker was used.
        searchText.setOnClickListener {
            searchText.setTextColor(ContextCompat.getColor(this@AccountFlowActivity,R.color.white))
            searchText.setBackgroundResource(R.drawable.bg_accountflow_select)
            allText.setTextColor(ContextCompat.getColor(this@AccountFlowActivity,R.color.colorAccent))
            allText.setBackgroundResource(R.drawable.bg_accountflow_normal)
            pageIndex=1

           mViewModel.roomDayTotalList(pageIndex,startTime,endTime)
        }

        // Highlights the "all" tab, restores both picker bounds to their fixed values, clears the
        // date strings and labels, and reloads page 1 without dates.
        allText.setOnClickListener {
            allText.setTextColor(ContextCompat.getColor(this@AccountFlowActivity,R.color.white))
            allText.setBackgroundResource(R.drawable.bg_accountflow_select)
            searchText.setTextColor(ContextCompat.getColor(this@AccountFlowActivity,R.color.colorAccent))
            searchText.setBackgroundResource(R.drawable.bg_accountflow_normal)

            startYear = nativeStartYear
            startMonth = nativeStartMonth
            startDay = nativeStartDay
            startTime=""
            startTimeText.text="起始时间"

            endYear = nativeEndYear
            endMonth = nativeEndMonth
            endDay = nativeEndDay
            endTime=""
            endTimeText.text="截止时间"

            pageIndex=1
            mViewModel.roomDayTotalList(pageIndex)
        }



        srl.setEnableAutoLoadMore(true)
        srl.setEnableLoadMore(true)
        // Pull-to-refresh is off, so new data comes only from load-more and the two buttons.
        srl.setEnableRefresh(false)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=1

                mViewModel.roomDayTotalList(pageIndex,startTime,endTime)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; the observers below lower it when the page is empty
                // or the call fails.
                pageIndex++

                mViewModel.roomDayTotalList(pageIndex,startTime,endTime)
            }
        })

        // Opens the day detail for the tapped row and passes day_time under the key "id". The cast
        // expects every adapter item to be an AccountFlowBean.Flow.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val bean=quickAdapter.data[position] as AccountFlowBean.Flow
            startActivity<RoomDayListActivity>("id" to bean.day_time)
        }

        cashOutButton.setOnClickListener {
            // Two choices, each opening ExchangeActivity with type 1 or 2.
            DialogHelper.showListDialog(
                this@AccountFlowActivity,
                mutableListOf(
                    MyListDialog.ListDialogEntity("兑换钻石"){
                        startActivity<ExchangeActivity>("type" to 1)
                    },
                    MyListDialog.ListDialogEntity("兑换收益"){
                        startActivity<ExchangeActivity>("type" to 2)
                    }
                )
            )
        }

        // Both refresh and load-more animations are ended on every result. A null result leaves
        // the list and totals unchanged.
        observe(mViewModel.getRoomDayTotalList()) {
            srl?.finishRefresh()
            srl?.finishLoadMore()


            if(it!=null){

                mIsExchange=it.is_exchange

                // is_bill 1 shows the cash-out button and hides linear_cash; any other value does
                // the reverse.
                if(it.is_bill==1){
                    cashOutButton.visibility=View.VISIBLE
                    linear_cash.visibility=View.GONE
                }else{
                    linear_cash.visibility=View.VISIBLE
                    cashOutButton.visibility=View.GONE
                }

                storeAFText.text="${it.diamond_total}"
                packetAFText.text="${it.bag_total}"
                allAFText.text="${it.total}"

                // Page 1 replaces the data. resetNoMoreData lets load-more work again after an
                // earlier "no more data".
                if(pageIndex==1){
                    if(it.list==null || it.list.size==0){
                        srl?.resetNoMoreData()
                        adapter?.setNewData(mutableListOf())
                        adapter?.setEmptyView(R.layout.layout_empty)
                    }else{
                        srl?.resetNoMoreData()
                        adapter?.setNewData(it.list)
                    }
                }else{
                    // An empty later page undoes the increment (for example, an empty page 3 puts
                    // pageIndex back to 2) and stops further auto load-more.
                    if(it.list==null || it.list.size==0){
                        pageIndex--
                        srl?.finishLoadMoreWithNoMoreData()
                    }else{
                        adapter?.addData(it.list)
                    }
                }
            }
        }

        // Undoes the pageIndex increment made before the failed request.
        observe(mViewModel.requestError) {
            srl?.finishRefresh()
            srl?.finishLoadMore()

            pageIndex--
        }
    }

    /**
     * Builds a new DatePicker on every call, limited to the given range, and preselects its end
     * date. callback runs only when the user confirms a date.
     */
    internal fun pick(startYear: Int, startMonth: Int, startDay: Int,endYear: Int, endMonth: Int, endDay: Int,callback:(year:String,month:String,day:String)->Unit){
        picker = DatePicker(this)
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
        picker?.setRangeStart(startYear, startMonth, startDay)
        picker?.setRangeEnd(endYear, endMonth, endDay)
        picker?.setSelectedItem(endYear, endMonth, endDay)
        picker?.setResetWhileWheel(false)
        picker?.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener{ year, month, day ->
            callback.invoke(year,month,day)
        })
        picker?.show()
    }

}
