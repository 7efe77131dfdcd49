package com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist

/**
 * One withdrawal of WithdrawLog. status "1" is under review, "2" passed, "3" refused.
 */
class WithdrawListBean {
    var add_time: String = ""
    var money: String = ""
    var status: String = ""
}
