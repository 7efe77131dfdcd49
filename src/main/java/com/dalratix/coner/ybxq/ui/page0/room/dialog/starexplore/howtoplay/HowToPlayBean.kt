/*
 * Holds one rule entry; each field stays an empty string when the JSON omits it.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.howtoplay

class HowToPlayBean {
    var title:String = ""
    var content:String = ""
}
