/*
 * Builds the label and value rows of a device detail table from a DeviceDataEntity, taking the
 * labels from string resources. Each non-null field adds a row, in the order of the statements
 * below. Id fields are matched against enum entries to get a localized name, and fall back to the
 * raw id when no entry matches. A null entity leaves the list empty.
 */
package pro.livecode.ext.bh24.compose.deviceM1.detailData

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.data.DetailData
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.enums.RudderPosition
import pro.livecode.ext.bh24.enums.SystemColors
import pro.livecode.ext.bh24.enums.TypeOfEnergy
import pro.livecode.ext.bh24.enums.TypeOfVehicle

class DetailViewModel: ViewModel() {
    /**
     * A snapshot list, so the table recomposes when prepareData fills it; each prepareData call
     * replaces the rows.
     */
    val data = mutableStateListOf<DetailData>()

    fun prepareData(context: Context, deviceDataEntity: DeviceDataEntity?){
        data.clear()
        deviceDataEntity?.terminalName?.let { data.add(DetailData(context.getString(R.string.terminal_name_text), it)) }
        deviceDataEntity?.iccId?.let { data.add(DetailData(context.getString(R.string.icc_id_text), it)) }
        deviceDataEntity?.vehicleVin?.let { data.add(DetailData(context.getString(R.string.vehicle_vin_text), it)) }
        deviceDataEntity?.vehicleBodyNumber?.let { data.add(DetailData(context.getString(R.string.vehicle_body_number_text), it)) }
        deviceDataEntity?.vehicleModel?.let { data.add(DetailData(context.getString(R.string.vehicle_brand_model_text), it)) }
        // An id with no matching SystemColors entry shows as its number; for example, 5 with no
        // match shows "5".
        deviceDataEntity?.vehicleColorId?.let {
            val colorName = SystemColors.entries.firstOrNull { color -> color.id == deviceDataEntity.vehicleColorId}
            val colorValue = colorName?.resourceId?.let {resourceId -> context.getString(resourceId) } ?: deviceDataEntity.vehicleColorId.toString()
            data.add(DetailData(context.getString(R.string.vehicle_color_text), colorValue)) }
        // vehicleColorId and vehicleColorCustom both use the color label, so an entity that has
        // both shows two color rows.
        deviceDataEntity?.vehicleColorCustom?.let {
            data.add(DetailData(context.getString(R.string.vehicle_color_text), it))
        }
        deviceDataEntity?.vehicleYear?.let { data.add(DetailData(context.getString(R.string.vehicle_year_text), deviceDataEntity.vehicleYear.toString())) }
        deviceDataEntity?.vehicleRudderPositionId?.let {
            val position = RudderPosition.entries.firstOrNull { position -> position.id == deviceDataEntity.vehicleRudderPositionId}
            val positionValue = position?.resourceId?.let {resourceId -> context.getString(resourceId) } ?: deviceDataEntity.vehicleRudderPositionId.toString()
            data.add(DetailData(context.getString(R.string.vehicle_rudder_position_text), positionValue)) }
        // The ids are comma-separated. For example, "1,3" becomes the names for 1 and 3 joined by
        // ", ". Each part is passed to toInt as split, without trimming, so every part must be a
        // plain integer.
        deviceDataEntity?.vehicleEnergyCarrierTypeIds?.let {
            data.add(
                DetailData(
                    context.getString(R.string.vehicle_energy_carrier_type_text), deviceDataEntity.vehicleEnergyCarrierTypeIds.split(",").joinToString(", ") { energyTypeId ->
                    val energyTypeName = TypeOfEnergy.entries.firstOrNull { energyType -> energyType.id == energyTypeId.toInt() }
                    // An unmatched id keeps its original text.
                    energyTypeName?.resourceId?.let { resourceId -> context.getString(resourceId) } ?: energyTypeId  }))
        }
        deviceDataEntity?.vehicleTypeId?.let {
            // Uses the same lookup and raw-id fallback as the color and rudder rows.
            val type = TypeOfVehicle.entries.firstOrNull { vType -> vType.id == deviceDataEntity.vehicleTypeId}
            val typeValue = type?.resourceId?.let {resourceId -> context.getString(resourceId) } ?: deviceDataEntity.vehicleTypeId.toString()
            data.add(DetailData(context.getString(R.string.vehicle_type_text), typeValue)) }
    }
}
