/*
 * Builds the login form only when the given view is a ViewGroup, adding it at the end of that
 * root. The form is tagged with TAG, so a later initView on the same root finds it and returns
 * without adding a second form. Sizes are given in dp and scaled by the screen density.
 */
package com.dalratix.coner.ybxq.widget.secverify

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telvitia.developer.utils.utilcode.ToastUtils

/**
 * Fills the login page for a mobile number: the number field (prefilled with phone), a button
 * that hands an 11-digit number to onMobile, and a back link that calls onBack. Building it
 * again on the same view keeps the one already there.
 */
class BaseViewHandler(private val onBack: () -> Unit, private val onMobile: (String) -> Unit) {

    fun initView(view: View, phone: String, activity: Activity) {
        val root = view as? ViewGroup ?: return
        // The tag check is what keeps repeated calls from stacking forms; changing TAG or form.tag
        // breaks it.
        if (root.findViewWithTag<View>(TAG) != null) return
        // Converts dp to pixels, e.g. density 3 turns the 16dp margin into 48px and the 12dp
        // padding into 36px.
        val density = activity.resources.displayMetrics.density
        val form = LinearLayout(activity)
        form.tag = TAG
        form.orientation = LinearLayout.VERTICAL
        val mobile = EditText(activity)
        mobile.hint = "请输入手机号"
        mobile.inputType = InputType.TYPE_CLASS_PHONE
        mobile.filters = arrayOf(InputFilter.LengthFilter(11))
        mobile.setText(phone)
        val next = Button(activity)
        next.text = "获取验证码"
        next.setOnClickListener {
            // Only the length is checked after trimming, so " 12345678901 " passes as
            // "12345678901" while ten characters show the toast.
            val number = mobile.text.toString().trim()
            if (number.length == 11) {
                onMobile(number)
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }
        val back = TextView(activity)
        back.text = "返回"
        back.setPadding(0, (12 * density).toInt(), 0, (12 * density).toInt())
        back.setOnClickListener { onBack() }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = (16 * density).toInt()
        form.addView(mobile, params)
        // The copy keeps the 16dp top margin for the button and gives it its own LayoutParams
        // instance.
        form.addView(next, LinearLayout.LayoutParams(params))
        // The back link sizes to its text and has no top margin.
        form.addView(back, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(form, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    companion object {
        private const val TAG = "BaseViewHandler"
    }
}
