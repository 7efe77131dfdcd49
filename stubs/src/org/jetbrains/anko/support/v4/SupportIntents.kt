// Stand-in for Anko (anko-support-v4-commons) Fragment.startActivity, here on androidx Fragment: builds the
// Intent with the given extras and starts it from the Fragment's Activity. Working replacement.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
