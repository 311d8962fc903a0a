/*
 * Holds an immutable snapshot of a vehicle information form's screen state: field texts, VIN
 * validity, save button and save progress flags, dropdown open flags and selections, and the
 * add-item dialog. Updates produce new instances through the data class copy, and the defaults
 * build the year, energy, vehicle type and rudder position choices.
 */
package pro.livecode.ext.bh24.state

import java.util.Calendar
import pro.livecode.ext.bh24.data.ColorOption
import pro.livecode.ext.bh24.data.RudderPositionOption
import pro.livecode.ext.bh24.data.TypeOfVehicleOption
import pro.livecode.ext.bh24.data.VehicleModelOption
import pro.livecode.ext.bh24.enums.RudderPosition
import pro.livecode.ext.bh24.enums.TypeOfEnergy
import pro.livecode.ext.bh24.enums.TypeOfVehicle

/**
 * Defaults are evaluated in parameter order, so curYear must come before vehicleYearOptions, which
 * must come before vehicleYearSelected. For current year Y the options run Y, Y-1 … Y-30, which is
 * 31 entries, newest first, so the default selection is Y. Passing an empty vehicleYearOptions
 * without a vehicleYearSelected makes first() throw. Every energy id starts unselected (false),
 * the option maps go from enum id to resourceId, and the rudder position starts at LEFT.
 */
data class VehicleInformationViewState(
    val isFirstTimeLoading: Boolean = true,
    val writeResult: Boolean? = null,
    val isSaveBtnEnabled: Boolean = false,
    val isSaveDataProcess: Boolean = false,
    val vehicleVin: String = "",
    val isVehicleVinInvalid: Boolean = false,
    val deviceNumber: String = "",
    val terminalName: String = "",
    val vehicleBodyNumber: String = "",
    val iccId: String = "",
    val curYear: Int = Calendar.getInstance()[Calendar.YEAR],
    val vehicleYearOptions: List<Int> = listOf(IntRange(curYear - 30, curYear)).flatten().reversed(),
    val vehicleYearExpanded: Boolean = false,
    val vehicleYearSelected: Int = vehicleYearOptions.first(),
    val terminalId: String = "",
    val monitorServerAddress: String = "",
    val monitorServerPort: String = "",
    val apnString: String = "",
    val apnLogin: String = "",
    val apnPassword: String = "",
    val changingCourse: String = "",
    val changingDistance: String = "",
    val micLevel: String = "",
    val speakerLevel: String = "",
    val messageSendIntervalOnIgnitionOn: String = "",
    val messageSendIntervalOnIgnitionOff: String = "",
    val typeOfEnergySelected: Map<Int, Boolean> = TypeOfEnergy.entries
        .associateBy({ it.id }, { false }),
    val typeOfEnergyOptions: Map<Int, Int> = TypeOfEnergy.entries
        .associateBy({ it.id }, { it.resourceId }),
    val typeOfVehicleExpanded: Boolean = false,
    val typeOfVehicleSelected: TypeOfVehicleOption? = null,
    val typeOfVehicleOptions: Map<Int, Int> = TypeOfVehicle.entries
        .associateBy({ it.id }, { it.resourceId }),
    val vehicleModelExpanded: Boolean = false,
    val vehicleModelSelected: VehicleModelOption? = null,
    val vehicleModelOptions: List<VehicleModelOption> = listOf(),
    val colorExpanded: Boolean = false,
    val colorSelected: ColorOption? = null,
    val colorOptions: List<ColorOption> = listOf(),
    val rudderPositionExpanded: Boolean = false,
    val rudderPositionOptions: Map<Int, Int> = RudderPosition.entries
        .associateBy({ it.id }, { it.resourceId }),
    val rudderPositionSelected: RudderPositionOption = RudderPositionOption(
        id = RudderPosition.LEFT.id,
        value = RudderPosition.LEFT.resourceId),
    val isAddItemDialogShown: Boolean = false,
    val addItemDialogTitle: String = "",
    val addItemDialogSource: String = ""
)
