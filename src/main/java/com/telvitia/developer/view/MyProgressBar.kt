/*
 * Shows a loading spinner with a message in a dialog that closes itself after one minute. The init
 * block shows the spinner, sets the content and schedules a one-shot task on the instance's own
 * Timer. Overriding dismiss cancels that Timer, so closing the dialog earlier also stops the
 * timeout.
 */
package com.telvitia.developer.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.telvitia.developer.R

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.runOnUiThread

class MyProgressBar private constructor(context: Context, builder: Builder) : Dialog(context) {
    private var message: String = ""
    /**
     * The Timer runs its task on its own background thread, not on the UI thread.
     */
    private val timer = Timer()

    init {
        message = builder.message
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)
        val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.loadProgressBar)
        val message = view.findViewById<TextView>(R.id.messageText)
        message.text = this.message
        progressBar.show()
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Close the dialog automatically if it is still loading after one minute
        timer.schedule(object : TimerTask() {
            // Runs once, 60 * 1000 = 60000 ms after construction. If the bar is no longer shown,
            // it does nothing; hiding the bar is posted to the UI thread.
            override fun run() {
                if (progressBar.isShown) {
                    context.runOnUiThread { progressBar.hide() }
                    dismiss()
                }
            }
        }, 60 * 1000)
    }

    /**
     * The timer is cancelled before the dialog closes. A second dismiss cancels it again, which
     * Timer allows without effect.
     */
    override fun dismiss() {
        timer.cancel()
        super.dismiss()
    }

    class Builder(private val context: Context) {
        var message: String = ""
        fun withMessage(message: String): Builder {
            this.message = message
            return this
        }
        fun create(): MyProgressBar {
            return MyProgressBar(context, this)
        }
    }
}
