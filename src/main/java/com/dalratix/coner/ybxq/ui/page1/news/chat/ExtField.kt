/*
 * Mutable data class pairing an avatar string with a nickname string.
 */
package com.dalratix.coner.ybxq.ui.page1.news.chat

data class ExtField(var avatar: String, var nickname: String)
