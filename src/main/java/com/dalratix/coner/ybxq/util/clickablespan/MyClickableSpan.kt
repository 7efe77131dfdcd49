/*
 * Tapping this span posts an event with code 107 and formUserId through EventBusUtils, and its
 * text is drawn in color instead of the link colour.
 */
package com.dalratix.coner.ybxq.util.clickablespan

import android.text.TextPaint

import com.dalratix.coner.ybxq.util.EventBusUtils

class MyClickableSpan(formUserId: String, val color: Int) : BaseClickableSpan({
    EventBusUtils.post(EventBusUtils.EventMessage(107, formUserId))
}){
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
