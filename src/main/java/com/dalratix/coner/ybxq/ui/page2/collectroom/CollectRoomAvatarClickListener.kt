/*
 * Opens PersonalPageActivity for the room's user_id, passed as the "user_id" extra. It implements
 * (View) -> Unit, so it can be used directly as a click lambda.
 */
package com.dalratix.coner.ybxq.ui.page2.collectroom

import android.view.View

import com.dalratix.coner.ybxq.bean.CollectRoomBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.startActivity

/**
 * 头像
 */
class CollectRoomAvatarClickListener(
        private val avatar: RoundedImageView,
        private val bean: CollectRoomBean
) : (View) -> Unit {

    override fun invoke(it: View) {

        avatar.context.startActivity<PersonalPageActivity>(
                "user_id" to bean.user_id
        )

    }

}
