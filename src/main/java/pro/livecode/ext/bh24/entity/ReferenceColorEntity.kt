package pro.livecode.ext.bh24.entity

/**
 * Color reference entry; vehicleColorId in DeviceDataEntity refers to this id.
 */
data class ReferenceColorEntity(
    val id: Int = 0,
    val name: String
)
