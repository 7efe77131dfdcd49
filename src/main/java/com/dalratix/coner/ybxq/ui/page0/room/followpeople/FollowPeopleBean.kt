/*
 * One followed user as a list row; every field defaults to an empty string.
 */
package com.dalratix.coner.ybxq.ui.page0.room.followpeople

/**
 *  我关注的人 (userFollowList)
 */
class FollowPeopleBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var signature: String = ""
}
