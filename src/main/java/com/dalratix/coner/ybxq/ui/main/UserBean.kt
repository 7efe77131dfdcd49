package com.dalratix.coner.ybxq.ui.main

/**
 * The signed-in user's profile as EditInfoActivity edits it: getLeftUserInfo's answer together
 * with the photo album.
 */
class UserBean : LeftMenuBean() {
    var user_photo: MutableList<UserPhotoBean> = mutableListOf()

    class UserPhotoBean {
        // "1" 新上传
        var type = ""
        var photo_path = ""
    }
}
