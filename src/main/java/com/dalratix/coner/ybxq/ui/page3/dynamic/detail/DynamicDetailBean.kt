/*
 * Holds one dynamic post's detail data: counts stored as strings, the author's profile, level and
 * room info, image entries and ClickUserBean entries. Every field has an empty or zero default.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

import com.dalratix.coner.ybxq.ui.main.InRoomBean
import com.dalratix.coner.ybxq.ui.main.Level
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicListBean

class DynamicDetailBean {
    var id = ""
    var click_count = ""
    var comment_count = ""

    var browse_count = ""

    var type = ""
    var dynamic_topic = ""
    var content = ""
    var user_id = ""
    var click_user: List<ClickUserBean> = arrayListOf()
    var sex = ""
    var wealthLevel = Level()
    var charmLevel = Level()
    var inRoom = InRoomBean()
    var nickname = ""
    var im_username = ""
    var head_picture = ""
    var dynamic_image: List<DynamicListBean.ImageBean> = arrayListOf()
    var headwear = ""
    var create_at = ""
    var region_name = ""
    var is_liked = 0
    var distance = ""
    var url_link = ""
    var followed = 0
    var online = 0

    /**
     * Each click_user entry carries only a user id and a head picture.
     */
    class ClickUserBean {
        var user_id = ""
        var head_picture = ""
    }
}
