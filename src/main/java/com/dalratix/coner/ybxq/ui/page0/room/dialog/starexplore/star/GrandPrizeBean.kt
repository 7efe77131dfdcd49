/*
 * Holds one grand prize record's gift, user, number and price as strings.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

class GrandPrizeBean() {
    var gift_name:String=""
    var user_name:String=""
    var number:String=""
    var price:String=""

}
