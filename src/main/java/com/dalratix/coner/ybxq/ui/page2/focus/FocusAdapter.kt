/*
 * Binds each FocusBean to an item_contacts_sub row: avatar, nickname, age and signature, with the
 * row's action button hidden. The age label takes its icon, background and text colour from sex.
 * The click listener is set again on every bind, so a tap uses the item of the latest bind.
 */
package com.dalratix.coner.ybxq.ui.page2.focus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.startActivity

/**
 * Rows of the follow and fans lists; a tap on a row opens that user's personal page.
 */
class FocusAdapter(data: MutableList<FocusBean>) :
    BaseQuickAdapter<FocusBean, BaseViewHolder>(R.layout.item_contacts_sub, data) {

    override fun convert(holder: BaseViewHolder, item: FocusBean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.avatar), item.head_picture)
        holder.setText(R.id.tvNickName, item.nickname)
        holder.setText(R.id.tv_age, item.age.toString())
        // Sex "1" gets the male style, any other value the female style.
        val tvAge = holder.getView<TextView>(R.id.tv_age)
        val drawable = context.getDrawable(if (item.sex == "1") R.mipmap.icon_man else R.mipmap.icon_woman)
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its own minimum size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvAge.setCompoundDrawables(drawable, null, null, null)
        tvAge.setBackgroundResource(if (item.sex == "1") R.drawable.bg_age_man else R.drawable.bg_age_woman)
        tvAge.setTextColor(ContextCompat.getColor(context, if (item.sex == "1") R.color.color_man else R.color.color_woman))
        // A null or empty signature shows a placeholder line instead of an empty field.
        holder.setText(R.id.tvSignature, if (!item.signature.isNullOrEmpty()) item.signature else "这个人很懒，什么都没留下~")
        // This is hidden on every bind, so these lists offer no action button on a row.
        holder.getView<View>(R.id.funBtn).visibility = View.GONE

        holder.itemView.setOnceClickListener {
            context.startActivity<PersonalPageActivity>("user_id" to item.user_id)
        }
    }
}
