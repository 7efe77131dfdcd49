// Stand-in for SVGAPlayer's SVGADynamicEntity: text and drawers that replace layers of an animation, by key.
// Plain stand-in (renderer): kept, but nothing draws them.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.text.StaticLayout

class SVGADynamicEntity {
    private val dynamicTexts = HashMap<String, StaticLayout>()
    private val dynamicDrawers = HashMap<String, (canvas: Canvas, frameIndex: Int) -> Boolean>()

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicTexts[forKey] = layoutText
    }

    fun setDynamicDrawer(drawer: (canvas: Canvas, frameIndex: Int) -> Boolean, forKey: String) {
        dynamicDrawers[forKey] = drawer
    }
}
