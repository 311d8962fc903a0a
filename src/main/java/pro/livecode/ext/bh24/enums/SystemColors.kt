/*
 * Defines a fixed palette of vehicle colors, each pairing a numeric id with an Android string
 * resource.
 */
package pro.livecode.ext.bh24.enums

import pro.livecode.ext.bh24.R

/**
 * The ids run from 1 to 17 in declaration order. Unlike RudderPosition and TypeOfEnergy, this enum
 * has no fromId, so callers must search entries themselves.
 */
enum class SystemColors(val id: Int, val resourceId: Int) {
    BLACK(1, R.string.black_color),
    WHITE(2, R.string.white_color),
    SILVER(3, R.string.silver_color),
    GRAY(4,R.string.gray_color),
    BLUE(5, R.string.blue_color),
    GREEN(6, R.string.green_color),
    RED(7, R.string.red_color),
    BROWN(8, R.string.brown_color),
    BEIGE(9, R.string.beige_color),
    LIGHT_BLUE(10, R.string.light_blue_color),
    BURGUNDY(11, R.string.burgundy_color),
    GOLDEN(12, R.string.golden_color),
    PURPLE(13, R.string.purple_color),
    YELLOW(14, R.string.yellow_color),
    ORANGE(15, R.string.orange_color),
    LILAC(16, R.string.lilac_color),
    PINK(17, R.string.pink_color)
}
