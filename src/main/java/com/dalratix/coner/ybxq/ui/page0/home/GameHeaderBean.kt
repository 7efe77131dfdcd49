/*
 * Data holder for one category card that GameHeaderAdapter binds.
 */
package com.dalratix.coner.ybxq.ui.page0.home

class GameHeaderBean {
    var id = 0
    var label = ""
    var color = ""
    var background_url = ""
    var popularity = 0
}
