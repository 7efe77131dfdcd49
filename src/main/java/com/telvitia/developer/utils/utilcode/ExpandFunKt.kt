/*
 * Kotlin extensions exposed to Java as ExpandFunKt: a throttled click listener for views, and a
 * shorthand for setting LiveData values.
 */
@file:JvmName("ExpandFunKt")

package com.telvitia.developer.utils.utilcode

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.telvitia.developer.utils.singleclick.OnBaseClickListener

fun View.setOnceClickListener(listener: ((View) -> Unit)) {
    setOnClickListener(object : OnBaseClickListener() {
        override fun onBaseClick(v: View?) {
            // A null view skips the listener.
            v?.let { listener(v) }
        }
    })
}

fun <T> MutableLiveData<T>.use(value: T?) {
    // setValue must be called on the main thread.
    setValue(value)
}
