/*
 * Defines the vehicle categories, each carrying a numeric id, a short category code and a string
 * resource for its display text. The ids run from 1 to 13 in declaration order.
 */
package pro.livecode.ext.bh24.enums

import pro.livecode.ext.bh24.R

/**
 * shortName is a literal rather than a resource, so the code text is the same in every locale.
 * There is no fromId, so turning a stored id back into an entry means searching entries.
 */
enum class TypeOfVehicle(val id: Int, val shortName: String, val resourceId: Int) {
    PASSENGER_M1(1, "M1", R.string.type_of_vehicle_passenger_m1_text),
    BUS_M2(2, "M2", R.string.type_of_vehicle_bus_m2_text),
    BUS_M3(3, "M3", R.string.type_of_vehicle_bus_m3_text),
    LIGHT_TRUCK_N1(4, "N1", R.string.type_of_vehicle_light_truck_n1_text),
    HEAVY_TRUCK_N2(5, "N2", R.string.type_of_vehicle_heavy_truck_n2_text),
    HEAVY_TRUCK_N3(6, "N3", R.string.type_of_vehicle_heavy_truck_n3_text),
    MOTORCYCLE_L1E(7, "L1e", R.string.type_of_vehicle_motorcycle_l1e_text),
    MOTORCYCLE_L2E(8, "L2e", R.string.type_of_vehicle_motorcycle_l2e_text),
    MOTORCYCLE_L3E(9, "L3e", R.string.type_of_vehicle_motorcycle_l3e_text),
    MOTORCYCLE_L4E(10, "L4e", R.string.type_of_vehicle_motorcycle_l4e_text),
    MOTORCYCLE_L5E(11, "L5e", R.string.type_of_vehicle_motorcycle_l5e_text),
    MOTORCYCLE_L6E(12, "L6e", R.string.type_of_vehicle_motorcycle_l6e_text),
    MOTORCYCLE_L7E(13, "L7e", R.string.type_of_vehicle_motorcycle_l7e_text);
}
