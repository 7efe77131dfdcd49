/*
 * Builds a privacy-consent dialog from dialog_privacy_bg. The Builder collects agree and refuse
 * callbacks in a DialogEntity, and create passes them to the constructor. Init wires the two
 * button layouts to dismiss the dialog and then invoke those callbacks. It also marks two
 * clickable ranges in the message that open WebViewActivity with the agreement or privacy-policy
 * URL from Constants.
 */
package com.dalratix.coner.ybxq.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.WebViewActivity
import com.dalratix.coner.ybxq.net.Constants

import org.jetbrains.anko.startActivity

/**
 * 自定义 dialog
 *
 */
class MyPrivacyDialog private constructor(context: Context, builder: Builder) : Dialog(context) {

    /**
     * Both callbacks are lateinit, and invoking one that was never set throws. Each button's
     * callback must therefore be set through the Builder or setAllData before the user can tap it.
     */
    class DialogEntity() {
        lateinit var mNegativeClick: (view: View) -> Unit

        lateinit var mPositiveClick: (view: View) -> Unit

        constructor(mNegativeClick: (view: View) -> Unit, mPositiveClick: (view: View) -> Unit) : this() {
            this.mNegativeClick = mNegativeClick
            this.mPositiveClick = mPositiveClick
        }
    }

    class Builder constructor(
        private var context: Context
    ) {

        var dialogEntity: DialogEntity = DialogEntity()

        /**
         * Replaces the whole entity, so callbacks set earlier through setPositiveButton or
         * setNegativeButton are dropped if this is called after them.
         */
        fun setAllData(dialogEntity: DialogEntity): Builder {
            this.dialogEntity = dialogEntity
            return this
        }

        //设置肯定按钮事件
        fun setPositiveButton(
            positiveText: String,
            positiveClick: (view: View) -> Unit
        ): Builder {
            // Mutates the current entity in place; the dialog made by create holds this same
            // object.
            this@Builder.dialogEntity.mPositiveClick = positiveClick
            return this
        }

        //设置否定按钮事件
        fun setNegativeButton(
            negativeText: String,
            negativeClick: (view: View) -> Unit
        ): Builder {
            this@Builder.dialogEntity.mNegativeClick = negativeClick
            return this
        }

        fun create(): MyPrivacyDialog = MyPrivacyDialog(context, this)

    }

    /**
     * Held by reference, so later changes to this entity through the Builder still reach the
     * dialog, but a later setAllData on the Builder does not.
     */
    private var dialogEntity: DialogEntity = builder.dialogEntity

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_bg, null)

        val dialogPrivacy = view.findViewById<TextView>(
            R.id.dialogTitleText
        )
        val dialogMessageText = view.findViewById<TextView>(
            R.id.dialogMessageText
        )
        val dialogNegativeLayout = view.findViewById<LinearLayout>(
            R.id.dialogNegativeLayout
        )
        val dialogNegative = view.findViewById<TextView>(
            R.id.dialogNegativeText
        )
        val dialogPositiveLayout = view.findViewById<LinearLayout>(
            R.id.dialogPositiveLayout
        )
        val dialogPositive = view.findViewById<TextView>(
            R.id.dialogPositiveText
        )
        //同意
        dialogPositiveLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismiss runs before the callback, so the dialog is already closing when the
                // handler runs, even if the handler throws.
                dismiss()
                dialogEntity.mPositiveClick.invoke(v!!)
            }
        })
        //禁止
        dialogNegativeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                dialogEntity.mNegativeClick.invoke(v!!)
            }

        })
        val text = context.getString(R.string.dialog_privacy_text)
        val style = SpannableStringBuilder(text)
        // Offsets are character positions in dialog_privacy_text. That string must be at least 126
        // characters or setSpan throws IndexOutOfBoundsException, and both ranges must move
        // whenever the text changes.
        style.setSpan(
            TextViewSpan1(context),
            113,
            119,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            TextViewSpan2(context),
            120,
            126,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialogMessageText.text = style
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        dialogMessageText.movementMethod = LinkMovementMethod.getInstance()

        setContentView(view)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(0));
    }

    /**
     * Overrides updateDrawState without calling super, so the link is always drawn blue and
     * underlined, whatever the TextView's link color.
     */
    private class TextViewSpan1(val context: Context) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#0000FF")
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            // Starts WebViewActivity with the user-agreement URL and page title as extras under
            // the keys url and title.
            context.startActivity<WebViewActivity>("url" to Constants.protocol, "title" to "用户协议")
        }
    }

    /**
     * Same styling as TextViewSpan1; only the target URL and title differ.
     */
    private class TextViewSpan2(val context: Context) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#0000FF")
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            context.startActivity<WebViewActivity>("url" to Constants.privacyProtocol, "title" to "隐私政策")
        }
    }

}
