/*
 * Option record pairing an id with an integer rudder-position value, typed as OptionData.
 */
package pro.livecode.ext.bh24.data

import pro.livecode.ext.bh24.interfaces.OptionData

data class RudderPositionOption(
    val id: Int,
    val value: Int
): OptionData
