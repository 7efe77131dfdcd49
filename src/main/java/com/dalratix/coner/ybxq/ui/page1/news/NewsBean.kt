package com.dalratix.coner.ybxq.ui.page1.news

/**
 * The user's system notices (Api/UserCenterApi/userNews): count is how many there are.
 */
class NewsBean {
    var count = 0
}
