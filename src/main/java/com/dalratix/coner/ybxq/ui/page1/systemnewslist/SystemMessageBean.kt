/*
 * One system message; the defaults give the JSON parser a no-argument constructor to fill.
 */
package com.dalratix.coner.ybxq.ui.page1.systemnewslist

class SystemMessageBean {
    var id: Int = 0
    var title: String = ""
    var introduce: String = ""
    var thumb_img: String = ""
    var addtime: String = ""
    var jump_url: String = ""
    var action: Int = 0
}
