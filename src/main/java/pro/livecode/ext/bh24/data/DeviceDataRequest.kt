/*
 * Immutable request payload bundling a user identity with vehicle details and activation
 * coordinates.
 */
package pro.livecode.ext.bh24.data

/**
 * Only body number, colour code and custom colour may be null; the registration time is carried as
 * plain text.
 */
data class DeviceDataRequest(
        val userIdentity: String,
        val vehicleActivationLat: Double,
        val vehicleActivationLon: Double,
        val vehicleVin: String,
        val vehicleType: Int,
        val vehicleEnergyCarrierTypes: List<String>,
        val vehicleBodyNumber: String?,
        val vehicleColor: Int?,
        val vehicleColorUserCustom: String?,
        val vehicleRudderPosition: Int,
        val vehicleYear: Int,
        val registrationDateTime: String,
        val vehicleBrandModelUserCustom: String,
)
