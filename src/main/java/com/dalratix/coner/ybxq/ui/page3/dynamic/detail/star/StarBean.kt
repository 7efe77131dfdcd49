/*
 * Holds one liker entry; any field missing from the JSON keeps its empty-text or 0 default.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail.star

class StarBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var sex = 0
    var create_at: String = ""
}
