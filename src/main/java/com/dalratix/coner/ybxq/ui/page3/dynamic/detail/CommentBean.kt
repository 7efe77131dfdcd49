/*
 * Pairs a total, stored as a string, with a Comment list.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.detail

class CommentBean {
    var total = ""
    var list : List<Comment> = arrayListOf()
}
