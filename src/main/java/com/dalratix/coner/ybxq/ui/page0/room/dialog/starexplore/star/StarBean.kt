package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

/**
 * One prize of the wish pool (Api/GoldenApi/WinJackpot). Field names match the response JSON
 * keys; absent keys keep these defaults.
 */
class StarBean {
    var name: String = ""
    var picture: String = ""
    var price = 0
}
