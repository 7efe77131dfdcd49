package com.dalratix.coner.ybxq.ui.page2.dress

/**
 * One car in the user's bag (getDressUpList, type 1). status 1 means in use; day is the time
 * left, shown as text.
 */
class BagBean {
    var id: String = ""
    var status: Int = 0
    var day: String = ""
    var driver_info: DriverInfo? = null

    class DriverInfo {
        var name: String = ""
        var picture: String = ""
    }
}
