/*
 * A click callback that takes a View and opens PersonalPageActivity for the bound notification
 * bean's user_id, started from the avatar view's context.
 */
package com.dalratix.coner.ybxq.ui.page1.interact.fragment

import android.view.View
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.startActivity

internal class FollowAvatarClick(private val view: RoundedImageView, private val adapter: FollowAdapter, private val bean: InteractiveNotificationBean) : Function1<View, Unit> {
    override fun invoke(it: View) {
        view.context.startActivity<PersonalPageActivity>("user_id" to bean.user_id)
    }
}
