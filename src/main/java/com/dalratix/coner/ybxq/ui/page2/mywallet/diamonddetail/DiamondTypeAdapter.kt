/*
 * Shows diamond types as radio buttons and keeps the selection only in checkPosition, not in the
 * buttons. convert compares each holder's position with checkPosition. It checks the matching row
 * and gives it the accent color, and clears and recolors every other row, so recycled views never
 * keep an old check.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

import android.widget.RadioButton

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalratix.coner.ybxq.R

class DiamondTypeAdapter(data: MutableList<DiamondTypeBean>) : BaseQuickAdapter<DiamondTypeBean, BaseViewHolder>(R.layout.item_diamond_type, data) {


    /**
     * Starts at 0, so the first item shows as selected until a caller sets another index.
     */
    var checkPosition = 0
    override fun convert(holder: BaseViewHolder, item: DiamondTypeBean) {
        holder.setText(R.id.radio, item.info)
        if (checkPosition == holder.adapterPosition) {
            holder.getView<RadioButton>(R.id.radio).apply {
                isChecked = true
                setTextColor(ContextCompat.getColor(this@DiamondTypeAdapter.context, R.color.colorAccent))
            }
        } else {
            holder.getView<RadioButton>(R.id.radio).apply {
                isChecked = false
                setTextColor(ContextCompat.getColor(this@DiamondTypeAdapter.context, R.color.diamond_type_text_color))
            }

        }
    }

}
