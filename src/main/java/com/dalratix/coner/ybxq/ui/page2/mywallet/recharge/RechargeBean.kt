package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge

/**
 * One recharge package of getMoneyList: recharge_id and money go on to PayActivity, diamonds is
 * shown on the item.
 */
class RechargeBean {
    var recharge_id: Int = 0
    var money: String = ""
    var diamonds: String = ""
}
