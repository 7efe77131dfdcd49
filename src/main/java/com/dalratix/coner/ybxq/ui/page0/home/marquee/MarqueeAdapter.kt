/*
 * Binds headline entries into rows of a marquee list whose item count is Int.MAX_VALUE, so every
 * position, however far past the data, maps back onto an entry by modulo. Type 2 rows show the
 * sender's and receiver's avatars, with the gift line split across two texts. Type 1 rows put the
 * found gift into the first text and hide the second avatar and text. Any other type leaves a
 * recycled row exactly as it was last bound.
 */
package com.dalratix.coner.ybxq.ui.page0.home.marquee

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.home.HeadlineBean

class MarqueeAdapter(data: List<HeadlineBean>) :
    BaseQuickAdapter<HeadlineBean, BaseViewHolder>(R.layout.item_home_marquee, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: HeadlineBean) {
        // Rows are recycled, so each branch sets the visibility of image2 and text2 itself.
        // Without that, a type 2 row reused for a type 1 entry would keep showing the receiver
        // views.
        when (item.type) {
            2 -> {
                ImageLoader.loadImage(context, holder.getView(R.id.image1), item.user_head_picture)
                holder.setText(R.id.text1, SpanUtils()
                    .append(item.user_name)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.black))
                    .append("赠送")
                    .create())
                ImageLoader.loadImage(context, holder.getView(R.id.image2), item.to_user_head_picture)
                holder.setText(R.id.text2, item.to_user_name + item.gift_name + "x" + item.number + "，真是羡煞旁人~")
                // The receiver name is drawn in black and the gift with its count in a fixed ARGB
                // colour, for example "Rose" with number 3 shows as "Rosex3".
                holder.setText(R.id.text2, SpanUtils()
                    .append(item.to_user_name)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.black))
                    .append(item.gift_name + "x" + item.number)
                    .setForegroundColor(Color.parseColor("#FFFE9F0B"))
                    .create())
                holder.setVisible(R.id.image2, true)
                holder.setVisible(R.id.text2, true)
            }
            1 -> {
                ImageLoader.loadImage(context, holder.getView(R.id.image1), item.user_head_picture)
                holder.setText(R.id.text1, SpanUtils()
                    .append(item.user_name)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.black))
                    .append("探索到")
                    .append(item.gift_name + "x" + item.number)
                    .setForegroundColor(Color.parseColor("#FFFE9F0B"))
                    .create())
                holder.setGone(R.id.image2, true)
                holder.setGone(R.id.text2, true)
            }
        }
    }

    // Positions wrap around the data so the marquee scrolls endlessly
    override fun getItem(position: Int): HeadlineBean {
        // With 3 headlines, position 7 maps to 7 % 3 = 1, the second entry. Header views are not
        // counted here, unlike in getItemViewType.
        val newPosition = position % data.size
        return data[newPosition]
    }

    override fun getItemViewType(position: Int): Int {
        val count = headerLayoutCount + data.size
        // The modulus adds header views to the data count and falls back to 1 when both are zero,
        // so the modulo never divides by zero. For example, with 3 items and no header, position 4
        // asks the base class for the type at 1.
        return super.getItemViewType(position % if (count <= 0) 1 else count)
    }

    override fun getItemCount(): Int {
        // This near-endless count keeps the list scrolling, and the real length lives only in
        // data.
        return Int.MAX_VALUE
    }
}
