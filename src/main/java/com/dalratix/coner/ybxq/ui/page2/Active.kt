/*
 * Holds three integer fields and three image strings, grouped as home, find and recharge.
 */
package com.dalratix.coner.ybxq.ui.page2

class Active {
    var home_activity: Int = 0
    var find_activity: Int = 0
    var recharge_activity: Int = 0

    var home_activity_image: String = ""
    var find_activity_image: String = ""
    var recharge_activity_image: String = ""
}
