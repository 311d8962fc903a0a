/*
 * Color choice exposed as OptionData, with an optional resourceId defaulting to null.
 */
package pro.livecode.ext.bh24.data

import pro.livecode.ext.bh24.interfaces.OptionData

data class ColorOption(
    val id: Int,
    val value: String,
    val resourceId: Int? = null,
    val isSystem: Boolean
): OptionData
