/*
 * A plain holder for one post in the dynamic list, with the poster's profile, counters, pictures
 * and current room. Every field has a non-null default, so an unfilled instance reads as empty
 * strings, zeros, an empty picture list and blank Level and InRoomBean objects.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

import com.dalratix.coner.ybxq.ui.main.InRoomBean
import com.dalratix.coner.ybxq.ui.main.Level

class DynamicListBean {
    var id: String = ""
    var online: Int = 0
    var click_count: String = ""// 点击数
    var comment_count: String = ""// 评论数
    var browse_count: String = ""// 浏览数
    var type: String = ""
    var dynamic_topic: String = ""
    var content: String = ""
    var user_id: String = ""
    var sex: String = ""
    var wealthLevel: Level = Level()
    var charmLevel: Level = Level()
    var nickname: String = ""
    var im_username: String = ""
    var followed: Int = 0 // 关注状态
    var head_picture: String = ""
    var headwear: String = ""
    var is_liked: Int = 0 /* 是否点赞 */
    var dynamic_image: List<ImageBean> = mutableListOf()// 动态图片地址
    var create_at: String = ""
    var region_name: String = ""
    var distance: String = ""// 距离
    var inRoom: InRoomBean = InRoomBean() //用户当前房间信息
    var url_link :String = ""

    /**
     * Size and address of one picture; width and height stay 0 if never set.
     */
    class ImageBean {
        var height: Int = 0
        var width: Int = 0
        var url: String = ""
    }
}
