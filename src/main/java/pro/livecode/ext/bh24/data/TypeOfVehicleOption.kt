/*
 * Option record pairing an id with an integer vehicle-type value, typed as OptionData.
 */
package pro.livecode.ext.bh24.data

import pro.livecode.ext.bh24.interfaces.OptionData

data class TypeOfVehicleOption(
    val id: Int,
    val value: Int
): OptionData
