/*
 * Holds one harvest record, which fastjson fills from the myWinLog response fields.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.myharvest

class MyHarvestBean {
    var gift_id = 0
    var number = 0
    var price = 0

    var add_time = ""
    var name = ""
    var picture = ""
}
