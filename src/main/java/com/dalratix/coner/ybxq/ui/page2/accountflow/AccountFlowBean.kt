/*
 * Holds the parsed flow response, a page of per-day Flow rows plus overall totals, with defaults
 * so absent JSON keys stay zero or empty.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow

class AccountFlowBean {
    var list: MutableList<Flow> = mutableListOf()
    var is_bill: Int = 0
    var total: Int = 0
    var is_exchange: Int = 0
    var bag_total: Int = 0
    var diamond_total: Int = 0
    class Flow{
        var day:String = ""
        var total = 0
        var bag_total = 0
        var diamond_total = 0
        var flag = ""
        var day_time = ""
        var remark = ""
    }
}
