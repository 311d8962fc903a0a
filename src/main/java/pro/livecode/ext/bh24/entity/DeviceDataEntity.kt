package pro.livecode.ext.bh24.entity

/**
 * One device registration record. Response defaults to null until a server answer is stored, and
 * vehicleEnergyCarrierTypeIds keeps several ids in a single String.
 */
data class DeviceDataEntity(
    val id: Int = 0,                          // Идентификатор записи
    val userIdentity: String,
    val terminalName: String,
    val deviceNumber: String,
    val iccId: String,
    val vehicleActivationLat: Double,
    val vehicleActivationLon: Double,
    val vehicleVin: String,
    val vehicleTypeId: Int,
    val vehicleEnergyCarrierTypeIds: String,
    val vehicleBodyNumber: String,
    val vehicleModel: String,
    val vehicleColorId: Int?,                 // Уникальный идентификатор, из справочника цветов
    val vehicleColorCustom: String?,          // Произвольное значение цвета (если vehicleColorId = null)
    val vehicleRudderPositionId: Int,
    val vehicleYear: Int,
    val registrationDateTime: Long,           // Время регистрации устройства
    val isSent: Boolean,                      // Описывает отправлены данные на сервер или нет (true или false)
    val response: String? = null              // Для сохранения ответов от сервера
)
