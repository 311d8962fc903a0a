/*
 * Plain value grouping terminal and device identifiers with details of a vehicle.
 */
package pro.livecode.ext.bh24.data

data class DeviceData(
    val terminalName: String,
    val deviceNumber: String,
    val iccId: String,
    val vehicleVin: String,

    val vehicleTypeId: Int,
    val vehicleEnergyCarrierTypeIds: String,
    val vehicleBodyNumber: String,
    val vehicleModel: String,
    val vehicleColorId: Int?,
    val vehicleColorCustom: String?,
    val vehicleRudderPositionId: Int,

    val vehicleYear: Int
)
