/*
 * Shows the images picked for a new post as a grid of thumbnails, and tapping any thumbnail opens
 * a full-screen preview of all of them starting at the tapped one. Clicks on each item's delete
 * area are handed to the adapter's child click listener, which is set up outside this class.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic.release

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.setOnceClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.util.ImagePreviewHelper
import com.luck.picture.lib.entity.LocalMedia

class DynamicReleaseAdapter(list: MutableList<LocalMedia>) :
        BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_dynamic_image_release, list) {

    /**
     * Holds the preview paths. It is filled again from data on every tap, so the preview always
     * shows the list as it is at that moment.
     */
    val images = mutableListOf<String>()

    init {

        // Clicks on deleteLayout go to the child click listener rather than the item click
        // listener.
        addChildClickViewIds(R.id.deleteLayout)
    }

    override fun convert(holder: BaseViewHolder, item: LocalMedia) {

            holder.getView<ImageView>(R.id.image)?.let {
                ImageLoader.loadImageWH(context = it.context, path = holder.getView(R.id.image), url = item.path)

                it.setOnceClickListener {

                    images.clear()
                    // The paths are added in data order, so a paths index matches an adapter
                    // position; with three images, tapping the second passes position 1.
                    data.forEach { images.add(it.path) }
                    if (images.size > 0)
                        // If the list is empty, no preview is opened.
                        ImagePreviewHelper.previewImage(it.context, images, holder.adapterPosition)
                }
            }

    }
}
