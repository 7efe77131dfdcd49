package com.dalratix.coner.ybxq.ui.page0.home

/**
 * One home / mine banner (Api/IndexApi/indexCarousel). content is the picture, type says what a
 * tap opens: 1 the room in room_info, 2 the article item_id, 3 the page at link_url.
 */
class BannerBean {
    var id = ""
    var title = ""
    var type = 0
    var content = ""
    var item_id = ""
    var link_url = ""
    var room_info: RoomInfoBean? = null

    /**
     * The room a banner links to; also the data of Api/UserRoomApi/roomInfo read by the room title.
     */
    class RoomInfoBean {
        var id = ""
        var room_name = ""
    }
}
