/*
 * Pairs a phone number with its entered code for event 8001.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login.code

class LoginBean {
    var mobile = ""
    var code = ""

    constructor(mobile: String, code: String) {
        this.mobile = mobile
        this.code = code
    }
}
