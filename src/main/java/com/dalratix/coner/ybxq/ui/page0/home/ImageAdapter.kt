/*
 * Feeds BannerBean items to a carousel from the banner library, with one full-size, cropped
 * ImageView per page. Each page's image URL is the HTML-decoded content of its item.
 */
package com.dalratix.coner.ybxq.ui.page0.home

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.telvitia.developer.utils.utilcode.EncodeUtils
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SizeUtils
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(val context: Context, mDatas: List<BannerBean>) :
    BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // The view is built in code, so no layout file is needed, and it also serves as the
        // holder's itemView.
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // CENTER_CROP fills the page and trims any overflow instead of letterboxing.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: BannerBean,
        position: Int,
        size: Int
    ) {
        // The stored URL is HTML-encoded; entities such as &amp; must become & before loading.
        val content = EncodeUtils.htmlDecode(data.content).toString()
        ImageLoader.loadImage(context, holder.imageView, content, SizeUtils.dp2px(5F))
    }

    /**
     * The class is inner, so each holder keeps a reference to the adapter; imageView is the same
     * object as itemView.
     */
    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
