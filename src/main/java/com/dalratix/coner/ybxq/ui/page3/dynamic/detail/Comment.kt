/*
 * Holds one comment's fields as mutable properties defaulting to empty strings or zero.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

class Comment {
    var id = ""
    var comment_content = ""
    var user_id = ""
    var add_time = ""
    var reply_user = ""
    var nickname = ""
    var head_picture = ""
    var type = 0
    var reply_nickname = ""
    var sex = 0
}
