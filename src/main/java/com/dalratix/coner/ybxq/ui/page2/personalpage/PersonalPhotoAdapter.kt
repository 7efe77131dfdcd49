/*
 * Binds each photo URL string to an item view and loads the image through ImageLoader. Tapping the
 * image opens a preview of the whole list at that item's position, while tapping the item's root
 * layout calls onBlankClick. The constructor's list is both the adapter's data and what the
 * preview receives.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.util.ImagePreviewHelper

class PersonalPhotoAdapter constructor(val mContext: Context, var list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_person_photo, list) {
    /**
     * The host sets this to react to taps on an item's root layout; left null, such taps do
     * nothing.
     */
    var onBlankClick: (() -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.image)?.let {
            ImageLoader.loadImageWH(it.context, it, item)
            it.setOnClickListener(object : OnBaseClickListener() {
                override fun onBaseClick(v: View?) {
                    // adapterPosition is read at tap time, so it reflects moves since binding. The
                    // size check skips the preview when the list is empty.
                    if (list.size > 0) ImagePreviewHelper.previewImage(mContext, list, holder.adapterPosition)
                }
            })
            holder.getView<ConstraintLayout>(R.id.root).setOnClickListener(object : OnBaseClickListener() {
                override fun onBaseClick(v: View?) {
                    onBlankClick?.invoke()
                }

            })
        }
    }
}
