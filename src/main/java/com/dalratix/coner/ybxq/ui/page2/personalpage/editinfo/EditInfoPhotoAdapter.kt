/*
 * Shows a user's photos in a grid, loading each into its image view. Tapping a photo opens a
 * preview of all photos in the adapter, starting at the tapped one. Taps on the delete area are
 * not handled here; they go to whatever child-click listener the host attaches.
 */
package com.dalratix.coner.ybxq.ui.page2.personalpage.editinfo

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.main.UserBean
import com.dalratix.coner.ybxq.util.ImagePreviewHelper

class EditInfoPhotoAdapter(list: MutableList<UserBean.UserPhotoBean>): BaseQuickAdapter<UserBean.UserPhotoBean,BaseViewHolder>(R.layout.item_edit_info_photo, list) {

    init {
        // Registers deleteLayout so that its clicks are passed to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.deleteLayout)
    }

    override fun convert(holder: BaseViewHolder, item: UserBean.UserPhotoBean) {
        holder.getView<ImageView>(R.id.image)?.run {
            ImageLoader.loadImageWH(context, holder.getView<ImageView>(R.id.image), item.photo_path)
            setOnClickListener(object : OnBaseClickListener() {
                override fun onBaseClick(v: View?) {
                    // Rebuilt from the current data on every tap, so photos added or removed since
                    // binding still show up in the preview.
                    images.clear()
                    data.forEach {
                        images.add(it.photo_path)
                    }
                    if(images.size>0) {
                        // holder.adapterPosition can index images directly because images holds
                        // one path per data item, in the same order.
                        ImagePreviewHelper.previewImage(context, images, holder.adapterPosition)
                    }
                }
            })
        }
    }

    /**
     * A scratch list shared by all rows, filled only when a photo is tapped.
     */
    val images = mutableListOf<String>()
}
