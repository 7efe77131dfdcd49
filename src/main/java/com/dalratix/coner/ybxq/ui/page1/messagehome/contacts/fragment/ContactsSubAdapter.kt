/*
 * Binds one contact row for either a UserFriendBean or a FocusBean in a single generic list
 * adapter. convert reads the fields of the matched type and passes them to showContent, which
 * fills the avatar, nickname, gender badge and signature. It also sets up the action button from
 * the online status. The only difference between the two types is the id field: friend_id for
 * friends, user_id for followed users. Both the avatar click and the button click start new
 * screens from the row view's own context.
 */
package com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.main.InRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.factory.RoomFactory
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.focus.FocusBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.startActivity

class ContactsSubAdapter<T>(data: MutableList<T>) : BaseQuickAdapter<T,BaseViewHolder>(R.layout.item_contacts_sub,data) {
    override fun convert(helper: BaseViewHolder, item:T) {
        // An item of any other type matches neither branch, and nothing in this row is set.
        if(item is UserFriendBean){
            showContent(helper, item.friend_id, item.head_picture, item.nickname, item.signature, item.sex, item.online,item.im_username,item.inRoom)
        }else if(item is FocusBean){
            showContent(helper, item.user_id, item.head_picture, item.nickname, item.signature, item.sex, item.online,item.im_username,item.inRoom)
        }

    }

    /**
     * inRoomBean is only read in the online == 2 case, where a null value makes the button do
     * nothing.
     */
    private fun showContent(
        helper:BaseViewHolder,
        uid: String,
        headUrl: String,
        nickname: String,
        signature: String,
        sex: String,
        online: Int,
        imName:String,
        inRoomBean:InRoomBean?=null
    ) {
        val ivAvatar = helper.getView<ImageView>(R.id.avatar)
        ImageLoader.loadImage(ivAvatar.context, ivAvatar, headUrl)
        // Opens the profile of uid, the friend or user id chosen in convert.
        ivAvatar.setOnceClickListener {
            ivAvatar.context.startActivity<PersonalPageActivity>("user_id" to uid)
        }

        helper.setText(R.id.tvNickName, nickname)

        val tvAge = helper.getView<TextView>(R.id.tv_age)
        // Only "1" gets the male style; any other value, including an empty string, falls into the
        // female branch.
        if(sex == "1"){
            tvAge.setBackgroundResource(R.drawable.bg_age_man)

            var dra = tvAge.context.getDrawable(R.mipmap.icon_man)
            // setCompoundDrawables does not size the drawable itself, so without explicit bounds
            // the icon would not appear.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tvAge.setCompoundDrawables(dra, null, null, null);
            tvAge.setTextColor(ContextCompat.getColor(tvAge.context, R.color.color_man))
        }else{
            tvAge.setBackgroundResource(R.drawable.bg_age_woman)

            var dra = tvAge.context.getDrawable(R.mipmap.icon_woman)
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tvAge.setCompoundDrawables(dra, null, null, null);
            tvAge.setTextColor(ContextCompat.getColor(tvAge.context, R.color.color_woman))
        }


        // A null or empty signature shows the fixed placeholder text instead, so the row never
        // shows a blank line.
        helper.setText(R.id.tvSignature, if(!signature.isNullOrEmpty()) signature else "这个人很懒，什么都没留下~")


        var tvButton = helper.getView<Button>(R.id.funBtn)
        // 0 hides the button, 1 shows a yellow chat button, and 2 shows a cyan button that follows
        // the user into their room.
        when(online){
            0->tvButton.visibility = View.GONE
            1->{
                tvButton.visibility = View.VISIBLE
                tvButton.setBackgroundResource(R.drawable.button_r99_line_ffd636)
                tvButton.setTextColor(Color.parseColor("#FFD636"))
                tvButton.text = "聊天"
                tvButton.setOnceClickListener {
                    // With an empty IM user name there is no conversation to open, so the click is
                    // ignored.
                    if(!imName.isNullOrEmpty())
                    tvButton.context.startActivity<ChatActivity>("conversationId" to imName)
                }
            }
            2 ->{
                tvButton.visibility = View.VISIBLE
                tvButton.setBackgroundResource(R.drawable.button_r99_line_00e0dd)
                tvButton.setTextColor(Color.parseColor("#00E0DD"))
                tvButton.text = "跟随"
                tvButton.setOnceClickListener {
                    inRoomBean?.let {
                        // Enters the room given by the bean's id as a normal room.
                        RoomFactory.startRoom(tvButton.context, it.id, RoomFactory.NORMAL_ROOM)
                    }
                }


            }

        }
    }


}
