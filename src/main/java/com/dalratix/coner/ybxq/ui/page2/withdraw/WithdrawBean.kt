package com.dalratix.coner.ybxq.ui.page2.withdraw

/**
 * Withdrawal account of getUserNumber. An alipay with an empty name counts as unbound.
 */
class WithdrawBean {
    var alipay: Alipay = Alipay()

    class Alipay {
        var name: String = ""
        var number: String = ""
    }
}
