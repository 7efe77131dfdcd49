/*
 * Shows a list of image URLs in a grid. A single image is sized from its loaded width and height
 * to 0.618 of the screen width. Several images are shown as square cells that stretch to the right
 * edge. Tapping an image opens a preview at its position, and tapping the blank item root calls
 * onBlankClick. gridLayoutManager picks the column count from the size of list.
 */
package com.dalratix.coner.ybxq.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.util.ImagePreviewHelper

/**
 * The adapter gets its own mutable copy of list, so assigning a new list later changes the layout
 * decisions and preview but not the items shown.
 */
class BaseImageAdapter(val mContext: Context, var list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image,list.toMutableList()) {

    var onBlankClick: (() -> Unit)? = null

    private var screenWidth =
        ScreenUtils.getScreenWidth()
    internal val adaptWidth: Double
    internal val VERTICAL_RATIO = 0.75f
    internal val HORIZONTAL_RATIO = 1.33f

    init {
        // For a 1080 px screen this is 667.44, so a single image is 667 px wide.
        adaptWidth = (screenWidth * 0.618)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.getView<ImageView>(R.id.image)
        if(view!=null) {
            when {
                list.size <= 1 -> {
                    ImageLoader.loadImageWH(
                        view.context,
                        holder.getView(R.id.image),
                        item, object : ImageLoader.OnLoadListener {
                            override fun onSuccess(imageWidth: Int, imageHeight: Int) {
                                val params = view.layoutParams as ConstraintLayout.LayoutParams
                                // With adaptWidth 667.44, a square image becomes 667×667, a tall
                                // image 667×889 (÷0.75) and a wide one 667×501 (÷1.33).
                                when {
                                    imageWidth == imageHeight -> {
                                        params.width = adaptWidth.toInt()
                                        params.height = adaptWidth.toInt()
                                        // -1 is ConstraintLayout's UNSET, which removes the right
                                        // constraint so the fixed width holds.
                                        params.rightToRight = -1
                                    }
                                    imageHeight > imageWidth -> {
                                        params.width = adaptWidth.toInt()
                                        params.height = (adaptWidth / VERTICAL_RATIO).toInt()
                                        params.rightToRight = -1
                                    }
                                    else -> {
                                        params.width = adaptWidth.toInt()
                                        params.height = (adaptWidth / HORIZONTAL_RATIO).toInt()
                                        params.rightToRight = -1
                                    }
                                }
                                view.layoutParams = params
                            }
                        }
                    )
                }
                else -> {
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    var isReset = false
                    // A "w,1:1" ratio with right bound to parent (0, PARENT_ID) makes each cell
                    // square. This undoes values left by the single-image branch on recycled
                    // views.
                    if (params.dimensionRatio != "w,1:1") {
                        params.dimensionRatio = "w,1:1"
                        isReset = true
                    }
                    if (params.rightToRight != 0) {
                        params.rightToRight = 0
                        isReset = true
                    }
                    // Layout params are reassigned only when something changed, which avoids an
                    // extra layout pass on each bind.
                    if (isReset) {
                        view?.layoutParams = params
                    }
                    ImageLoader.loadImageWH(
                        view.context,
                        holder.getView(R.id.image),
                        item
                    )
                }
            }
            view?.setOnClickListener(object : OnBaseClickListener() {
                override fun onBaseClick(v: View?) {
                    // The preview index is the holder's adapter position within list.
                    if(list.size>0) {
                        ImagePreviewHelper.previewImage(mContext,list,holder.adapterPosition)
                    }
                }
            })
        }
        // Taps on the item root that miss the image go to onBlankClick.
        holder.getView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.root).setOnClickListener(object : OnBaseClickListener() {
            override fun onBaseClick(v: View?) {
                onBlankClick?.invoke()
            }
        })
    }

    val gridLayoutManager: GridLayoutManager get() {
        // Each access builds a new manager. 4 images get 2 columns (a 2×2 grid); 0 or 5 and more
        // get 3.
        return when(list.size) {
            1-> GridLayoutManager(
                mContext,
                1
            )
            2 ->GridLayoutManager(
                mContext,
                2
            )
            3 ->GridLayoutManager(
                mContext,
                3
            )
            4 ->GridLayoutManager(
                mContext,
                2
            )
            else-> GridLayoutManager(
                mContext,
                3
            )
        }
    }
}
