/*
 * Mutable label record holding a numeric id, display text and image URL.
 */
package com.dalratix.coner.ybxq.ui.page0.room.roominfo.tagchoose

class LabelBean {
    var id = 0
    var label = ""
    var label_url=""
}
