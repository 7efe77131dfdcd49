/*
 * Holds one interaction notification row that fastjson fills through the no-arg constructor and
 * var setters; absent text fields stay empty and followed stays 0.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

class InteractiveNotificationBean {
    var user_id: String = ""
    var head_picture: String = ""
    var nickname: String = ""
    var sex: String = ""
    var add_time: String = ""
    var dynamic_content: String = ""
    var followed = 0
    var dynamic_id: String = ""
    var content: String = ""
    var type: String = ""
}
