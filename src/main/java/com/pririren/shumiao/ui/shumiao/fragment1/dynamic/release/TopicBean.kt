/*
 * Mutable data holder that pairs an integer id with a content string.
 */
package com.pririren.shumiao.ui.shumiao.fragment1.dynamic.release

class TopicBean {
    var id = 0
    var content: String = ""
}
