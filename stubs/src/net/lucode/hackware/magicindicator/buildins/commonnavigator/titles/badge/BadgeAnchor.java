// Stand-in for MagicIndicator's BadgeAnchor: what a badge is placed against. Working replacement.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /** The right edge of the title's text. */
    CONTENT_RIGHT
}
