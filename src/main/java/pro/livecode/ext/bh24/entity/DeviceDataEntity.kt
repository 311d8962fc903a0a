package pro.livecode.ext.bh24.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * One device registration record. Response defaults to null until a server answer is stored, and
 * vehicleEnergyCarrierTypeIds keeps several ids in a single String. Serializable, so the record
 * opened in the detail screen is kept in the saved state.
 */
@Entity(tableName = "device_data")
data class DeviceDataEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,                          // Идентификатор записи
    @ColumnInfo(name = "user_identity")
    val userIdentity: String,
    @ColumnInfo(name = "terminal_name")
    val terminalName: String,
    @ColumnInfo(name = "device_number")
    val deviceNumber: String,
    @ColumnInfo(name = "icc_id")
    val iccId: String,
    @ColumnInfo(name = "vehicle_activation_lat")
    val vehicleActivationLat: Double,
    @ColumnInfo(name = "vehicle_activation_lon")
    val vehicleActivationLon: Double,
    @ColumnInfo(name = "vehicle_vin")
    val vehicleVin: String,
    @ColumnInfo(name = "vehicle_type_id")
    val vehicleTypeId: Int,
    @ColumnInfo(name = "vehicle_energy_carrier_type_ids")
    val vehicleEnergyCarrierTypeIds: String,
    @ColumnInfo(name = "vehicle_body_number")
    val vehicleBodyNumber: String,
    @ColumnInfo(name = "vehicle_model")
    val vehicleModel: String,
    @ColumnInfo(name = "vehicle_color_id")
    val vehicleColorId: Int?,                 // Уникальный идентификатор, из справочника цветов
    @ColumnInfo(name = "vehicle_color_custom")
    val vehicleColorCustom: String?,          // Произвольное значение цвета (если vehicleColorId = null)
    @ColumnInfo(name = "vehicle_rudder_position_id")
    val vehicleRudderPositionId: Int,
    @ColumnInfo(name = "vehicle_year")
    val vehicleYear: Int,
    @ColumnInfo(name = "registration_datetime")
    val registrationDateTime: Long,           // Время регистрации устройства
    @ColumnInfo(name = "is_sent")
    val isSent: Boolean,                      // Описывает отправлены данные на сервер или нет (true или false)
    @ColumnInfo(name = "response")
    val response: String? = null              // Для сохранения ответов от сервера
) : Serializable
