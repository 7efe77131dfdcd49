package com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist

/**
 * One earnings record of userEarningsLog, shown as time, amount and what it came from.
 */
class EarningsListBean {
    var add_time: String = ""
    var amount: String = ""
    var type_name: String = ""
}
