/*
 * Shows one room user's card, filled from the fragment arguments, and opens that user's personal
 * page when tapped. newInstance attaches the Bundle. initAll reads the room id, the chatrooms
 * value and the user bean from it into fields and fills the views. setListener then passes the
 * bean's user_id and those same two strings to PersonalPageActivity.
 */
package com.dalratix.coner.ybxq.ui.page0.room.userlist.userroom

import android.os.Bundle
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.managelist.ManageViewModel
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import kotlinx.android.synthetic.main.room_fragment.*
import org.jetbrains.anko.internals.AnkoInternals

class UserRoomFragment : BaseFragment<ManageViewModel>() {
    var room_id: String = ""
    var chatrooms:String = ""
    var list: RoomDetailBean.HouseUserBean? = null



    override fun getLayoutRes(): Int {
        return R.layout.room_fragment
    }

    override fun initAll() {
        room_id = arguments?.getString("id") ?: ""
        chatrooms = arguments?.getString("chatrooms") ?: ""
        // The "bean" argument may be missing (room settings have none); the views then stay
        // empty.
        var str = (arguments?.getSerializable("bean")) as RoomDetailBean.HouseUserBean?
        list = str

        ImageLoader.loadHead(context, headImage, list?.head_picture)  //头像
        nickName.text = list?.nickname //昵称
        // Any sex other than 1, including a missing bean, gets the woman badge.
        if (list?.sex==1){  //性别 1:男
            ageText.setBackgroundResource(R.drawable.bg_age_man)
            var drawableLeft = context?.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables draws a drawable only within bounds already set on it, so the
            // minimum size is applied first.
            drawableLeft?.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
            ageText.setCompoundDrawables(drawableLeft, null, null, null)
        }else{
            ageText.setBackgroundResource(R.drawable.bg_age_woman)
            var drawableLeft = context?.getDrawable(R.mipmap.icon_woman)
            drawableLeft?.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
            ageText.setCompoundDrawables(drawableLeft, null, null, null)
        }
    }

    override fun setListener() {
        // user_id is null here when no bean was passed; the room strings go along as initAll read
        // them.
        ll_cotainer.setOnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                PersonalPageActivity::class.java,
                arrayOf(
                    "user_id" to list?.user_id,
                    "room_id" to room_id,
                    "chatrooms" to chatrooms
                )
            )
        }

    }

    companion object {
        /**
         * Only sets the Bundle; the keys read later are "id", "chatrooms" and "bean", the last a
         * serializable HouseUserBean.
         */
        fun newInstance(args: Bundle?): UserRoomFragment {
            val fragment = UserRoomFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
