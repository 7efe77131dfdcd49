/*
 * Lays out one to six recommended rooms as a grid of tiles, with a different arrangement for each
 * count. initImages clears the grid, sets padding and the row and column counts, then passes the
 * list to the builder for that count. Each builder inflates one tile per room through
 * buildImageView and gives it GridLayout row and column specs with weights. It then adds the tile
 * and wires its click to onItemClickListener with the tile's list index. No room data is kept
 * between calls, so each initImages call fully replaces the previous tiles.
 */
package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.newhome.RecommendRoomBean

class IrregularImageLayout @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : GridLayout(context, attr, defStyleAttr) {

    /**
     * Set once at construction; buildImageView falls back to a fresh inflater if it is null.
     */
    private var layoutInflater: LayoutInflater? = null

    /**
     * Receives the index of the clicked tile in the list last passed to initImages. The builders
     * read it only at click time, so it can be set before or after initImages.
     */
    var onItemClickListener: ((position: Int) -> Unit)? = null

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * A list of zero rooms, or more than six, matches no branch below and leaves the grid empty
     * but padded.
     */
    fun initImages(imagePaths: List<RecommendRoomBean>) {
        // Clears tiles from any earlier call, so repeated calls do not stack views.
        removeAllViews()
        orientation = HORIZONTAL
        val left = context.resources.getDimension(R.dimen.dp_3).toInt()
        val top = context.resources.getDimension(R.dimen.dp_3).toInt()
        val right = context.resources.getDimension(R.dimen.dp_3).toInt()
        val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
        // Grid padding plus each tile's dp_3 margin makes the outer edge as wide as the gap
        // between two tiles, which gets one margin from each side. If dp_3 is 3 px, both come to 6
        // px.
        setPadding(left, top, right, bottom)

        // The counts are set before the builder adds views, so every tile's spec fits the grid it
        // is added to.
        when (imagePaths.size) {
            1 -> {
                // One room: a single cell.
                columnCount = 1
                rowCount = 1
                buildImageView1(imagePaths)
            }
            2 -> {
                // Two rooms: one row of two columns, matching the side-by-side specs in
                // buildImageView2.
                columnCount = 2
                rowCount = 1
                buildImageView2(imagePaths)
            }
            3 -> {
                // Three and four rooms share a 2x2 grid; they differ only in whether row 0 holds
                // one banner or two tiles.
                columnCount = 2
                rowCount = 2
                buildImageView3(imagePaths)
            }
            4 -> {
                columnCount = 2
                rowCount = 2
                buildImageView4(imagePaths)
            }
            5 -> {
                // Five and six rooms share a 3x3 grid with a 2x2 lead tile in the top-left.
                columnCount = 3
                rowCount = 3
                buildImageView5(imagePaths)
            }
            6 -> {
                columnCount = 3
                rowCount = 3
                buildImageView6(imagePaths)
            }
        }


    }

    /**
     * Six tiles in a 3x3 grid. Index 0 spans rows 0-1 and columns 0-1, indices 1 and 2 stack in
     * column 2, and indices 3 to 5 fill row 2 from left to right. GridLayout.LayoutParams takes
     * the row spec first and the column spec second.
     */
    private fun buildImageView6(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)
            val params: LayoutParams = when (index) {
                0 -> {
                    // The weights along any row or column add up to 1: for example, 2f/3f for this
                    // lead tile plus 1f/3f for the column-2 tile beside it.
                    LayoutParams(spec(0, 2, 2f / 3f), spec(0, 2, 2f / 3f))
                }
                1 -> {
                    LayoutParams(spec(0, 1, 1f / 3f), spec(2, 1, 1f / 3f))
                }
                2 -> {
                    LayoutParams(spec(1, 1, 1f / 3f), spec(2, 1, 1f / 3f))
                }
                3 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(0, 1, 1f / 3f))
                }
                4 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(1, 1, 1f / 3f))
                }
                5 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(2, 1, 1f / 3f))
                }
                else -> {
                    // An UNDEFINED start lets GridLayout put any extra tile in the next free cell.
                    LayoutParams(spec(UNDEFINED, 1, 1f / 3f), spec(UNDEFINED, 1, 1f / 3f))
                }
            }

            // A zero size with FILL gravity lets the weighted specs, rather than the tile's own
            // measured content, decide the cell size, and the tile then stretches to fill that
            // cell.
            params.width = 0
            params.height = 0
            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            imageView.layoutParams = params
            addView(imageView)
            // The lambda captures index, so each tile reports its own position while the listener
            // itself is looked up only on click.
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }
        }
    }

    /**
     * Five tiles: index 0 is the 2x2 lead at top-left, index 1 spans rows 0-1 in column 2, and
     * indices 2 to 4 fill row 2 from left to right.
     */
    private fun buildImageView5(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)
            val params: LayoutParams = when (index) {
                0 -> {
                    // The lead tile is the same as with six rooms; only column 2 differs, holding
                    // one tall tile here instead of two.
                    LayoutParams(spec(0, 2, 2f / 3f), spec(0, 2, 2f / 3f))
                }
                1 -> {
                    // The row spec spans rows 0-1 with weight 2f/3f, so this tile has the same
                    // height as the lead tile.
                    LayoutParams(spec(0, 2, 2f / 3f), spec(2, 1, 1f / 3f))
                }
                2 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(0, 1, 1f / 3f))
                }
                3 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(1, 1, 1f / 3f))
                }
                4 -> {
                    LayoutParams(spec(2, 1, 1f / 3f), spec(2, 1, 1f / 3f))
                }
                else -> {
                    // An UNDEFINED start lets GridLayout auto-place any tile past index 4.
                    LayoutParams(spec(UNDEFINED, 1, 1f / 3f), spec(UNDEFINED, 1, 1f / 3f))
                }
            }


            params.width = 0
            params.height = 0
            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            imageView.layoutParams = params
            addView(imageView)
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }
        }
    }

    /**
     * Four equal tiles in a 2x2 grid, filled row by row: index 0 top-left, 1 top-right, 2
     * bottom-left and 3 bottom-right. Each is weighted .5f on both axes.
     */
    private fun buildImageView4(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)

            val params: LayoutParams = when (index) {
                0 -> {
                    imageView.layoutParams = LayoutParams(spec(0, 1, .5f), spec(0, 1, .5f))
                    LayoutParams(spec(0, 1, .5f), spec(0, 1, .5f))
                }
                1 -> {
                    imageView.layoutParams = LayoutParams(spec(0, 1, .5f), spec(1, 1, .5f))
                    LayoutParams(spec(0, 1, .5f), spec(1, 1, .5f))
                }
                2 -> {
                    imageView.layoutParams = LayoutParams(spec(1, 1, .5f), spec(0, 1, .5f))
                    LayoutParams(spec(1, 1, .5f), spec(0, 1, .5f))
                }
                3 -> {
                    imageView.layoutParams = LayoutParams(spec(1, 1, .5f), spec(1, 1, .5f))
                    LayoutParams(spec(1, 1, .5f), spec(1, 1, .5f))
                }
                else -> {
                    LayoutParams(spec(UNDEFINED, 1, .5f), spec(UNDEFINED, 1, .5f))
                }
            }


            params.width = 0
            params.height = 0
            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            // The params built in the when block, now carrying zero size, FILL gravity and
            // margins, become the tile's final layout params here.
            imageView.layoutParams = params
            addView(imageView)
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }

        }
    }

    /**
     * Three tiles in a 2x2 grid: index 0 spans both columns of row 0 as a banner, and indices 1
     * and 2 split row 1.
     */
    private fun buildImageView3(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)

            val params: LayoutParams = when (index) {
                0 -> {
                    // Column weight 1f on the two-column span equals the .5f + .5f of the two
                    // tiles beneath it, so the banner is as wide as both together.
                    LayoutParams(spec(0, 2, 1f), spec(0, 1, .5f))
                }
                1 -> {
                    LayoutParams(spec(0, 1, .5f), spec(1, 1, .5f))
                }
                2 -> {
                    LayoutParams(spec(1, 1, .5f), spec(1, 1, .5f))
                }
                else -> {
                    LayoutParams(spec(UNDEFINED, 1, .5f), spec(UNDEFINED, 1, .5f))
                }
            }


            params.width = 0
            params.height = 0
            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            imageView.layoutParams = params
            addView(imageView)
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }
        }
    }

    /**
     * Two tiles side by side in row 0, which is weighted 1f. Columns 0 and 1 get .5f each, so each
     * tile takes half the width.
     */
    private fun buildImageView2(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)

            val params: LayoutParams = when (index) {
                0 -> {
                    imageView.layoutParams = LayoutParams(spec(0, 1, 1f), spec(0, 1, .5f))
                    LayoutParams(spec(0, 1, 1f), spec(0, 1, .5f))
                }
                1 -> {
                    imageView.layoutParams = LayoutParams(spec(0, 1, 1f), spec(1, 1, .5f))
                    LayoutParams(spec(0, 1, 1f), spec(1, 1, .5f))
                }
                else -> {
                    LayoutParams(spec(UNDEFINED, 1, 1f), spec(UNDEFINED, 1, .5f))
                }
            }


            params.width = 0
            params.height = 0
            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            imageView.layoutParams = params
            addView(imageView)
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }
        }
    }


    /**
     * A single tile filling the one cell. Unlike the other builders, this one keeps GridLayout's
     * default wrap-content width and height instead of zero, so the tile's own content also
     * affects its measured size.
     */
    private fun buildImageView1(imagePaths: List<RecommendRoomBean>) {
        imagePaths.forEachIndexed { index, t ->
            val imageView = buildImageView(t)

            val params = LayoutParams(
                    spec(0, 1, 1f),
                    spec(0, 1, 1f)
            )


            params.setGravity(Gravity.FILL)
            val left = context.resources.getDimension(R.dimen.dp_3).toInt()
            val top = context.resources.getDimension(R.dimen.dp_3).toInt()
            val right = context.resources.getDimension(R.dimen.dp_3).toInt()
            val bottom = context.resources.getDimension(R.dimen.dp_3).toInt()
            params.setMargins(left, top, right, bottom)

            imageView.layoutParams = params
            addView(imageView)
            imageView.setOnClickListener {
                onItemClickListener?.invoke(index)
            }
        }
    }

    /**
     * Inflates one tile from layout_irregular and fills its label, cover image and title from the
     * room. The layout must contain labelText as a GradientTextView, image as an ImageView and
     * title as a TextView; otherwise findViewById returns null and the access throws. Inflating
     * with a null root drops any layout params from the XML root, and the builders then assign
     * grid params.
     */
    private fun buildImageView(data: RecommendRoomBean): View {
        val imageView = layoutInflater?.inflate(R.layout.layout_irregular, null)
                ?: LayoutInflater.from(context).inflate(R.layout.layout_irregular, null)
        // The label's gradient comes from the room's type_gradient_begin and type_gradient_end,
        // and its text from type_name on the next line.
        imageView.findViewById<GradientTextView>(R.id.labelText).setGradient(data.type_gradient_begin, data.type_gradient_end)
        imageView.findViewById<GradientTextView>(R.id.labelText).text = data.type_name
        //图片加载
        ImageLoader.loadImage(context, imageView.findViewById<ImageView>(R.id.image), data.cover_picture)
        imageView.findViewById<TextView>(R.id.title).text = data.room_name
        // Returns the tile's root view rather than the ImageView, so a tap anywhere on the tile
        // reaches the click listener the builder sets.
        return imageView
    }
}
