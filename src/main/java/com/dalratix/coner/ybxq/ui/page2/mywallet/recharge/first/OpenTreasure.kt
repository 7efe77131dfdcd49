/*
 * Holds the result of opening a chest, with prizes grouped into gift, driver and dress lists. Each
 * entry carries a count, a type and a duration, and the empty defaults apply when a key is absent.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

class OpenTreasure {
    var gift = mutableListOf<Stuff>()
    var driver = mutableListOf<Stuff>()
    var dress = mutableListOf<Stuff>()
    class Stuff {
        var id = ""
        var name = ""
        var picture = ""
        var nums = 0
        var prize_type = 0
        var effective_time = 0
    }
}
