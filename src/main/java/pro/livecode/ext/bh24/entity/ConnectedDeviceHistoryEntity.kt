package pro.livecode.ext.bh24.entity

/**
 * Id defaults to 0, so a record can be built from name and MAC address alone.
 */
data class ConnectedDeviceHistoryEntity(
    val id: Int = 0,
    val name: String,
    val macAddress: String
)
