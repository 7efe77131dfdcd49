/*
 * Holds one lazily created SingleClickCore shared by every caller, so all of them throttle one
 * another.
 */
package com.telvitia.developer.utils.singleclick

import kotlin.LazyThreadSafetyMode

object SingleClickInstance {
    val core: SingleClickCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SingleClickCore() }
}
