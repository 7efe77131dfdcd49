package com.dalratix.coner.ybxq.ui.page2.mywallet

/**
 * Every field is a read-only val with a zero default, so only reflective parsing fills in real
 * values.
 */
class AccountBase {
    var black_diamond = 0//黑钻正余额
    var diamond = 0//柚币正余额
    val earnings = 0.00//可提现收益
    val gold_earnings = 0.00//金币收益
    val earnings_count = 0.00//累计收益
    val diamond_total = 0//累计柚币数量
    val diamond_count = 0//累计钻石数量
    val money = 0.00//法币充值余额
    val freeze_money = 0.00//冻结资产
    val total_earnings = 0.00//累计总收益
    val yesterdayEarnings = 0.00//昨收益
    val todayEarnings = 0.00//今收益
}
