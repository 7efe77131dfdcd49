package com.dalratix.coner.ybxq.ui.page2.accountflow.exchange

/**
 * One item of the three exchange lists. id is sent back to the exchange call; diamonds, money
 * and total are shown as text.
 */
class RechargeBean {
    var id: String = ""
    var diamonds: String = ""
    var money: String = ""
    var total: String = ""
}
