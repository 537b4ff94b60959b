// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the point of the inner title that a badge is placed against.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /** Right edge of the title's text (for the x rule). */
    CONTENT_RIGHT,
    /** Top edge of the title's text (for the y rule). */
    CONTENT_TOP
}
