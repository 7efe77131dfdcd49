package com.dalratix.coner.ybxq.ui.page2.sign

/**
 * Result of SignIn: date is the sign-in days text, number the coins of this sign-in and
 * goldCount the coins including the share reward.
 */
class SignBean {
    var date: String = ""
    var number: Int = 0
    var goldCount: Int = 0
}
