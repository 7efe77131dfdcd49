// Stand-in for SVGAPlayer's SVGAVideoEntity: a decoded animation. Plain stand-in (renderer): empty, nothing
// of the file is kept.
package com.opensource.svgaplayer

class SVGAVideoEntity internal constructor()
