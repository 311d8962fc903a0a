/*
 * Option record for a vehicle model, holding a text value and an isSystem flag; its id defaults to
 * null.
 */
package pro.livecode.ext.bh24.data

import pro.livecode.ext.bh24.interfaces.OptionData

data class VehicleModelOption(
    val id: Int? = null,
    val value: String,
    val isSystem: Boolean
): OptionData
