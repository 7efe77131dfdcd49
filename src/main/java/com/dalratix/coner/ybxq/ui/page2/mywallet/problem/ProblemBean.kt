/*
 * Title and content of one rule entry, both empty by default.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.problem

class ProblemBean {

    var content: String = ""
    var title: String = ""
}
