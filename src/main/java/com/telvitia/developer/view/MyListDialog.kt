/*
 * Shows a dialog holding a vertical list of buttons, one per ListDialogEntity. Builder takes the
 * list through setAllData. create() builds the dialog, whose init block adds the buttons, and then
 * sets the window width to the screen width minus twice a spacing dimension. Tapping a button runs
 * that entry's handler and then closes the dialog.
 */
package com.telvitia.developer.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.telvitia.developer.R
import com.telvitia.developer.utils.utilcode.ScreenUtils

class MyListDialog private constructor(context: Context, builder: Builder) : Dialog(context) {
    /**
     * Read only while init builds the buttons, so changes to the list after create() add or remove
     * nothing.
     */
    private var dialogEntity: List<ListDialogEntity> = builder.dialogEntity

    class ListDialogEntity {
        var title: String = ""
        /**
         * Must be assigned before its button is tapped; the no-arg constructor leaves it unset,
         * and a tap then throws UninitializedPropertyAccessException.
         */
        lateinit var click: (View) -> Unit

        constructor()

        constructor(title: String, click: (View) -> Unit) {
            this.title = title
            this.click = click
        }
    }


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null)
        val listLayout = view.findViewById<LinearLayout>(R.id.listLayout)
        // An empty list adds no buttons, leaving only the inflated layout.
        dialogEntity.forEachIndexed { index, item ->
            val button = Button(context)
            // Removing the state list animator drops the Button's default press elevation
            // animation.
            button.stateListAnimator = null
            button.gravity = Gravity.CENTER
            button.text = item.title
            button.setTextColor(
                ContextCompat.getColor(
                    context, R.color.text_color2
                )
            )
            // First, last and middle entries get differently rounded backgrounds
            if (index == 0) {
                // With a single entry, index 0 is also the last one, so it takes the plain
                // selector. With three entries the order is top, white, bottom.
                button.setBackgroundResource(
                    if (dialogEntity.size > 1) {
                        R.drawable.dialog_top_selector
                    } else {
                        R.drawable.dialog_white_selector
                    }
                )
            } else if (index == dialogEntity.size - 1) {
                button.setBackgroundResource(R.drawable.dialog_bottom_selector)
            } else {
                button.setBackgroundResource(R.drawable.dialog_white_selector)
            }
            // The handler runs before dismiss(), the reverse of MyDialog's buttons.
            button.setOnClickListener {
                item.click.invoke(it)
                dismiss()
            }
            // The height dimension is converted to pixels and truncated by toInt, so 48.6px
            // becomes 48.
            listLayout.addView(
                button, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimension(R.dimen.dialog_button_height).toInt()
                )
            )
        }
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    class Builder(private val context: Context) {
        var dialogEntity: List<ListDialogEntity> = ArrayList()
        fun setAllData(dialogEntity: List<ListDialogEntity>): Builder {
            this.dialogEntity = dialogEntity
            return this
        }
        fun create(): MyListDialog {
            val dialog = MyListDialog(context, this)
            // The spacing is doubled to cover the left and right sides: a screen width of 1080
            // with a spacing of 32px gives a width of 1080 − 64 = 1016.
            val margin: Float = context.resources.getDimension(R.dimen.doublespace) * 2
            val width: Float = ScreenUtils.getScreenWidth() - margin
            // The attributes are edited after the dialog exists and then assigned back so the
            // window applies the new width; the height wraps the buttons.
            val layoutParams = dialog.window?.attributes
            layoutParams?.width = width.toInt()
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = layoutParams
            return dialog
        }
    }
}
