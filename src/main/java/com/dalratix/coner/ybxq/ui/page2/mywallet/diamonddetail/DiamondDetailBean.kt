/*
 * A single diamond history record, populated from the detail response and rendered by
 * DiamondDetailAdapter.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

class DiamondDetailBean {
    var title: String = ""
    var add_time: String = ""
    var type: String = ""
    var diamond: Int = 0
    var content: String = ""
    var gold_diamond: Int = 0
    var mainType: Int = 0

}
