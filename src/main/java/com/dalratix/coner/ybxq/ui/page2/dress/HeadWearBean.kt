package com.dalratix.coner.ybxq.ui.page2.dress

/**
 * One headwear in the user's bag (getDressUpList, type 2). status "1" means worn; day is the
 * time left, shown as text.
 */
class HeadWearBean {
    var id: String = ""
    var name: String = ""
    var head_picture: String = ""
    var day: String = ""
    var status: String = ""
}
