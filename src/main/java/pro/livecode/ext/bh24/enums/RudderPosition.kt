/*
 * Defines two rudder positions, each pairing a numeric id with a string resource.
 */
package pro.livecode.ext.bh24.enums

import pro.livecode.ext.bh24.R

enum class RudderPosition(val id: Int, val resourceId: Int) {
    LEFT(1, R.string.left_wheel_text),
    RIGHT(2, R.string.right_wheel_text);

    companion object {
        /**
         * Returns null for any id other than 1 or 2.
         */
        fun fromId(id: Int): RudderPosition? = entries.find { it.id == id }
    }
}
