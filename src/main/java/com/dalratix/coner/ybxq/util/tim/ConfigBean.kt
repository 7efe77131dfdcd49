/*
 * Carries the uid and sig that TIMLoginHelper parses from sign responses.
 */
package com.dalratix.coner.ybxq.util.tim

class ConfigBean {
    var uid: String = ""
    var sig: String = ""
}
