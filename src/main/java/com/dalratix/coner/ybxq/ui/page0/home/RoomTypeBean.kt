package com.dalratix.coner.ybxq.ui.page0.home

/**
 * One room type of the home tabs (Api/IndexApi/roomTypeList): id is sent back as type_id.
 */
class RoomTypeBean {
    var id = ""
    var room_type_name = ""
}
