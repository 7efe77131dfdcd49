/*
 * Groups recommended rooms under one type, with that type's name, colour and icon.
 */
package com.dalratix.coner.ybxq.ui.page0.newhome

class HomeRecommendBean {
    var type_name: String = ""
    var type_color: String = ""
    var icon: String = ""
    var room_data: MutableList<RecommendRoomBean> = mutableListOf()
}
