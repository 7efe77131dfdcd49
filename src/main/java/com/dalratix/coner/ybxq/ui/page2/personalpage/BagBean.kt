package com.dalratix.coner.ybxq.ui.page2.personalpage

/**
 * A car the user owns, as getDressUpList returns it for the personal page. driver_info is null
 * when the car's details are missing.
 */
class BagBean {
    var id = ""
    var driver_info: DriverInfo? = null

    class DriverInfo {
        var name = ""
        var picture = ""
    }
}
