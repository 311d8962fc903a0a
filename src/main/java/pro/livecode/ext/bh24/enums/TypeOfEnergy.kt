/*
 * Defines the energy types a vehicle can use, each with a numeric id and a string resource.
 */
package pro.livecode.ext.bh24.enums

import pro.livecode.ext.bh24.R

enum class TypeOfEnergy(val id: Int, val resourceId: Int) {
    /**
     * Ids start at 0 rather than 1 as in the other id enums, so 0 is a valid value here.
     */
    GASOLINE(0, R.string.type_of_energy_gasoline_text),
    DIESEL(1, R.string.type_of_energy_diesel_text),
    CNG(2, R.string.type_of_energy_cng_text),
    LPG(3, R.string.type_of_energy_lpg_text),
    ELECTRICITY(4, R.string.type_of_energy_electricity_text),
    HYDROGEN(5, R.string.type_of_energy_hydrogen_text),
    OTHER(6, R.string.type_of_energy_other_text);

    companion object {
        /**
         * Returns null for any id outside 0 to 6.
         */
        fun fromId(id: Int): TypeOfEnergy? = entries.find { it.id == id }
    }
}
