package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalratix.coner.ybxq.R

/**
 * Entry of a 4-digit verification code: one box per digit, typed into a hidden field laid over
 * the boxes. The listener hears every change.
 */
class PhoneCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val count = 4
    private val boxes = ArrayList<TextView>()
    private val editText = EditText(context)
    private var listener: ((String) -> Unit)? = null

    /** The digits entered so far. */
    val phoneCode: String
        get() = editText.text.toString()

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val gap = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            box.setTextColor(ContextCompat.getColor(context, R.color.color_text))
            boxes.add(box)
            row.addView(box, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                if (i > 0) marginStart = gap
            })
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(count))
        editText.setTextColor(Color.TRANSPARENT)
        editText.background = null
        editText.isCursorVisible = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                showDigits()
                listener?.invoke(phoneCode)
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showDigits()
    }

    private fun showDigits() {
        val code = phoneCode
        boxes.forEachIndexed { i, box ->
            box.text = if (i < code.length) code[i].toString() else ""
            box.background = GradientDrawable().apply {
                cornerRadius = 6 * resources.displayMetrics.density
                setStroke((1 * resources.displayMetrics.density).toInt(), ContextCompat.getColor(context,
                    if (i == code.length) R.color.colorPrimary else R.color.gray_normal))
            }
        }
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
