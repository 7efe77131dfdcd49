/*
 * Routes menu clicks by view id: back press, opening the followed user's personal page, or
 * cancelling the follow.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.main.FollowBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.startActivityForResult

internal class RoomFollowClickHandler(
    private val listener: RoomActivityListener,
    private val followBean: Ref.ObjectRef<FollowBean>
) : Function1<Int, Unit> {

    /**
     * followBean is read through element on each click, so a bean set into the Ref after
     * construction is used.
     */
    override fun invoke(which: Int) {
        when (which) {
            R.id.tv_min -> listener.activity.onBackPressed()
            // Uses request code 0; user_id is null when no bean is set.
            R.id.tv_info ->
                listener.activity.startActivityForResult<PersonalPageActivity>(0,
                    "user_id" to followBean.element?.follow_user_id
                )
            // A missing bean or id is sent as an empty string.
            R.id.tv_cancel_follow -> listener.activity.mViewModel.cancelFollow(followBean.element?.follow_user_id
                ?: "")
        }
    }
}
