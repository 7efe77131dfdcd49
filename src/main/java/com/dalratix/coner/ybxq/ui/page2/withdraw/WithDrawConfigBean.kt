/*
 * Withdrawal settings filled by fastjson from the withdraw_conf response; field names must match
 * its keys.
 */
package com.dalratix.coner.ybxq.ui.page2.withdraw

class WithDrawConfigBean {
    var with_num: Int = 0
    var with_maxnum: Int = 0
    var with_rate: Float = 0f
    var with_threshold: Float = 0f
}
