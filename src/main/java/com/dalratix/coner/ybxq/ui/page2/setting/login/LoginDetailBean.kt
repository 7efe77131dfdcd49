/*
 * Holds the login response: LeftMenuBean fields plus the IM user signature, empty by default.
 */
package com.dalratix.coner.ybxq.ui.page2.setting.login

import com.dalratix.coner.ybxq.ui.main.LeftMenuBean

class LoginDetailBean : LeftMenuBean() {
    var usersign: String = ""
}
