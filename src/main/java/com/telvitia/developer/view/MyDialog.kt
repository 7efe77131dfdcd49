/*
 * Builds a custom alert dialog with a title, a message and one or two buttons. Builder collects
 * texts and click handlers into a DialogEntity, plus a hasCancel flag, and create() hands itself
 * to the private constructor. The init block inflates the layout, copies the texts into views and
 * wires the buttons once. Button handlers are read from the shared entity only when a button is
 * tapped.
 */
package com.telvitia.developer.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telvitia.developer.R

class MyDialog private constructor(context: Context, builder: Builder) : Dialog(context) {
    /**
     * This is the builder's DialogEntity object itself, not a copy, so a handler replaced on that
     * entity after create() is still used on the next tap.
     */
    private var dialogEntity: DialogEntity = builder.dialogEntity

    /**
     * Mutable holder for the dialog's texts and handlers; the title and both button labels start
     * with fixed default texts and the message starts empty.
     */
    class DialogEntity {
        var mTitle: String = "温馨提示"
        var mMessage: CharSequence = ""
        var mNegativeText: String = "取消"
        var mPositiveText: String = "确定"
        /**
         * The no-arg constructor leaves mPositiveClick unset. It must be assigned before its button
         * is tapped, or reading it throws UninitializedPropertyAccessException. mNegativeClick
         * defaults to a handler that does nothing, so the negative button only closes the dialog.
         */
        var mNegativeClick: (View) -> Unit = {}
        lateinit var mPositiveClick: (View) -> Unit

        constructor()

        /**
         * Leaves the negative text and the negative handler at their defaults, so the negative
         * button only closes the dialog unless setNegativeButton follows.
         */
        constructor(
            mTitle: String,
            mMessage: CharSequence,
            mPositiveText: String,
            mPositiveClick: (View) -> Unit
        ) {
            this.mTitle = mTitle
            this.mMessage = mMessage
            this.mPositiveText = mPositiveText
            this.mPositiveClick = mPositiveClick
        }

        /**
         * Sets every field, so with hasCancel left true both buttons show the given texts and run
         * the given handlers.
         */
        constructor(
            mTitle: String,
            mMessage: CharSequence,
            mNegativeText: String,
            mNegativeClick: (View) -> Unit,
            mPositiveText: String,
            mPositiveClick: (View) -> Unit
        ) {
            this.mTitle = mTitle
            this.mMessage = mMessage
            this.mNegativeText = mNegativeText
            this.mNegativeClick = mNegativeClick
            this.mPositiveText = mPositiveText
            this.mPositiveClick = mPositiveClick
        }
    }


    /**
     * Runs once per dialog; the layout is inflated without a parent, so the root's own layout
     * params are not applied and the dialog window decides its size.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bg, null)
        val title = view.findViewById<TextView>(R.id.dialogTitleText)
        val message = view.findViewById<TextView>(R.id.dialogMessageText)
        val negativeLayout = view.findViewById<LinearLayout>(R.id.dialogNegativeLayout)
        val negativeText = view.findViewById<TextView>(R.id.dialogNegativeText)
        val positiveLayout = view.findViewById<LinearLayout>(R.id.dialogPositiveLayout)
        val positiveText = view.findViewById<TextView>(R.id.dialogPositiveText)
        title.text = dialogEntity.mTitle
        message.text = dialogEntity.mMessage
        positiveText.text = dialogEntity.mPositiveText
        // dismiss() is called before the handler runs, so a handler that opens another dialog does
        // so while this one is already closing.
        positiveLayout.setOnClickListener {
            dismiss()
            dialogEntity.mPositiveClick.invoke(it)
        }
        // hasCancel is read from the builder, not from the entity, so it must be set before
        // create(); false hides the negative layout and never attaches its listener.
        if (builder.hasCancel) {
            negativeLayout.visibility = View.VISIBLE
            negativeText.text = dialogEntity.mNegativeText
            negativeLayout.setOnClickListener {
                dismiss()
                dialogEntity.mNegativeClick.invoke(it)
            }
        } else {
            negativeLayout.visibility = View.GONE
        }
        setContentView(view)
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Setters change the current entity in place and return the builder for chaining. setAllData
     * replaces the whole entity, so values set before it are lost: setTile("A").setAllData(e)
     * shows e's title.
     */
    class Builder(private val context: Context) {
        var dialogEntity: DialogEntity = DialogEntity()
        var hasCancel: Boolean = true
        fun withHasCancel(hasCancel: Boolean): Builder {
            this.hasCancel = hasCancel
            return this
        }
        fun setAllData(dialogEntity: DialogEntity): Builder {
            this.dialogEntity = dialogEntity
            return this
        }
        fun setTile(title: String): Builder {
            dialogEntity.mTitle = title
            return this
        }
        /**
         * Takes a String even though mMessage accepts any CharSequence; styled text has to go
         * through setAllData or a DialogEntity constructor.
         */
        fun setMessage(message: String): Builder {
            dialogEntity.mMessage = message
            return this
        }
        fun setPositiveButton(positiveText: String, positiveClick: (View) -> Unit): Builder {
            dialogEntity.mPositiveText = positiveText
            dialogEntity.mPositiveClick = positiveClick
            return this
        }

        fun setNegativeButton(negativeText: String, negativeClick: (View) -> Unit): Builder {
            dialogEntity.mNegativeText = negativeText
            dialogEntity.mNegativeClick = negativeClick
            return this
        }
        /**
         * Each call builds a new dialog, and every dialog built this way shares this builder's
         * current entity object.
         */
        fun create(): MyDialog {
            return MyDialog(context, this)
        }
    }
}
