/*
 * Span whose tap runs the given lambda and whose text is drawn without an underline.
 */
package com.dalratix.coner.ybxq.util.clickablespan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class BaseClickableSpan(val click: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        click()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the link colour and the underline, and the underline is then turned off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
