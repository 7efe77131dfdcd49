/*
 * Holds one recommended room's fields as mutable properties with empty or zero defaults, and
 * HomeRecommendBean keeps a list of these under each type.
 */
package com.dalratix.coner.ybxq.ui.page0.newhome

class RecommendRoomBean {
    //"id": "9",
    //  "room_id": "9",
    //  "user_id": "5",
    //  "room_name": "秦始皇",
    // "popularity": "0",  人气
    //  "type_name": "时事热点",
    //  "identity": 1,   角色
    var id: String = ""
    var room_id: String = ""
    var user_id: String = ""
    var cover_picture: String = ""
    var room_name: String = ""

    var label_id: String = ""
    var type_id: String = ""
    var type_name: String = ""
    /**
     * popularity, identity and is_lock are Int, while the other fields are String.
     */
    var popularity: Int = 0
    var identity: Int = 0
    var is_lock: Int = 0
    var fictitiousnums: String = ""
    var number:String=""
    var nickname: String = ""
    var head_picture: String = ""
    var sex: String = ""
    var label_name: String = ""

    /**
     * These two strings go together as the start and end of the type's gradient.
     */
    var type_gradient_begin: String = ""
    var type_gradient_end: String = ""

}
