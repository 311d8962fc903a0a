/*
 * Renders the vehicle information form for a device and sends every edit to DeviceSharedViewModel,
 * which owns the VehicleInformationViewState that the screen collects and redraws from. Text
 * fields, checkboxes and five dropdowns read their values and expanded flags from that state and
 * call view model setters. Private helper composables build the dropdown items, and each item
 * stores its option and then collapses its menu. The Import button opens a document picker whose
 * Uri is loaded through the view model on the next composition. Activate sends the form to the
 * device, going through a confirm dialog first when the VIN is flagged invalid. Overlays for first
 * load, adding a color or model, and the write result are driven by state flags, and the first
 * data request is made from a LaunchedEffect while isFirstTimeLoading is true.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.vehicleInformation

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.compose.dialog.ConfirmDialogScreen
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.compose.dialog.SuccessDialogScreen
import pro.livecode.ext.bh24.compose.references.dialog.ReferenceEditDialogScreen
import pro.livecode.ext.bh24.data.RudderPositionOption
import pro.livecode.ext.bh24.data.TypeOfVehicleOption
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.state.VehicleInformationViewState

// Vehicle information form with import and activate actions, plus the overlays and result dialogs.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VehicleInformationScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = {},
    onDiagnosticInformationScreenClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
    onDeviceLogScreenClick: () -> Unit = {}
) {

    // The flow is collected with lifecycle awareness, so it is only collected while the lifecycle
    // is at least STARTED. Every read below goes through .value on this State, so the screen
    // recomposes whenever the view model publishes a new VehicleInformationViewState.
    val vehicleInformationUiState  = viewModel.vehicleInformationUiState.collectAsStateWithLifecycle()
    // This count is used only by the navigation bar at the bottom of the screen. No part of the
    // form reads it.
    val deviceDiagnosticErrorsCount = viewModel.deviceDiagnosticErrorsCount.collectAsStateWithLifecycle()
    // This one Context serves string lookups, toasts and the view model calls that take a context.
    // The same instance is handed to the dropdown item helpers below.
    val context = LocalContext.current

    // сохранение скор позиции скрола
    val scrollState = rememberScrollState()

    // Holds the Uri from the document picker until the loading block after the Box consumes it.
    // Null means nothing is waiting to be loaded, and null is also what the picker delivers when
    // the user cancels.
    var openDocumentResult = remember { mutableStateOf<Uri?>(null) }
    // OpenDocument starts the system document picker. The result is only stored in
    // openDocumentResult; that state change triggers a recomposition, and the file is then loaded
    // by the block after the Box.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = {
            openDocumentResult.value = it
        }
    )

    // An empty string means no confirm dialog is shown. The Activate button sets a title when the
    // VIN is invalid, and both buttons of the dialog reset it to empty.
    var confirmDialogTitle = remember { mutableStateOf("") }

    // Children of a Box stack in declaration order. The loading and add-item overlays are declared
    // after the main Column, so they are drawn over the form.
    Box {

        // From top to bottom, the main column holds the header row, the weighted scrollable form,
        // the button row and the navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(R.color.gray1)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header bar holding the back button and the screen title on a blue background.
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.blue1)
                )
                .padding(top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Uses the same callback as the BackHandler at the end of the function, so the
                // header button and the system back gesture leave the screen the same way.
                Button(
                    onClick = onBackClick,
                ) {
                    VehicleInformationScreenBackButtonContent()
                }

                Text(
                    text = context.getString(R.string.vehicle_information_text),
                    modifier = Modifier.padding(start = 5.dp),
                    color = colorResource(R.color.white1),
                    fontSize = 20.sp
                )
            }

            // weight(1f) gives the form all the height left over after the header, the button row
            // and the navigation bar. Only this part scrolls, so the bottom controls stay in view,
            // and widthIn caps its width at 600 dp on wide screens.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.vehicle_vin_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // Each keystroke goes to onVehicleVinChanged, and the field shows whatever the
                    // state then holds. isVehicleVinInvalid comes back from the view model and
                    // drives both the error outline and the helper text under the field.
                    OutlinedTextField(
                        value = vehicleInformationUiState.value.vehicleVin,
                        onValueChange = {
                            viewModel.onVehicleVinChanged(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        textStyle = TextStyle(fontSize = 15.sp),
                        isError = vehicleInformationUiState.value.isVehicleVinInvalid,
                        supportingText = {
                            if (vehicleInformationUiState.value.isVehicleVinInvalid) { Text( text = context.getString(R.string.vehicle_invalid_vin_text)) }
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = colorResource(R.color.white1),
                            unfocusedContainerColor = colorResource(R.color.white1),
                        )
                    )
                }

                // energyType
                // Произвольно изменяющеяся структура вложенных объектов, поэтомуб
                // для отображения структурируем в цикле
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.type_of_energy_carrier_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // Builds one row for each entry of typeOfEnergyOptions, so the number of
                    // checkboxes follows the state. An empty options collection renders no rows,
                    // leaving only the heading.
                    Column(
                        modifier = Modifier
                    ) {

                        // Отображение подчиненных структур
                        for (item in vehicleInformationUiState.value.typeOfEnergyOptions) {
                            // The row has a fixed 30 dp height, and its children are centred
                            // vertically so the checkbox lines up with its label.
                            Row(
                                modifier = Modifier
                                    .height(30.dp)
                                    .padding(0.dp)
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // with() lets the checkbox read typeOfEnergySelected from the
                                // current view state without repeating the state prefix.
                                with(vehicleInformationUiState.value) {
                                    // A key missing from typeOfEnergySelected shows as unchecked
                                    // because of the false default. The checked value the Checkbox
                                    // offers is ignored and only the key is sent, so the view
                                    // model alone decides the new selection.
                                    Checkbox(
                                        checked = typeOfEnergySelected[item.key] ?: false,
                                        onCheckedChange = { viewModel.onTypeOfEnergyChanged(item.key) }
                                    )
                                    // item.value is a string resource id resolved through the
                                    // context. Clicking the label sends the same key as the
                                    // checkbox, so tapping the text has the same effect as tapping
                                    // the box.
                                    Text(
                                        text = context.getString(item.value),
                                        modifier = Modifier
                                            .clickable { viewModel.onTypeOfEnergyChanged(item.key) },
                                        fontSize = 15.sp
                                    )
                                }
                            }
                        }

                    }
                }

                // typeOfVehicle
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.type_of_vehicle_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // onExpandedChange ignores the value the menu box offers and inverts the
                    // expanded flag read from state instead. Each tap on the anchor therefore
                    // toggles the menu open or shut.
                    ExposedDropdownMenuBox(
                        expanded = vehicleInformationUiState.value.typeOfVehicleExpanded,
                        onExpandedChange = {
                            viewModel.onTypeOfVehicleExpandedChanged(!vehicleInformationUiState.value.typeOfVehicleExpanded)
                        }
                    ) {

                        // Read-only anchor that shows the selected type through its string
                        // resource, or an empty field when nothing is selected. menuAnchor ties
                        // the menu's position and width to this field.
                        TextField(
                            value = vehicleInformationUiState.value.typeOfVehicleSelected?.let {
                                context.getString(
                                    it.value
                                )
                            } ?: "",
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                            readOnly = true,
                            textStyle = TextStyle(fontSize = 15.sp),
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleInformationUiState.value.typeOfVehicleExpanded)
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.white1),
                                unfocusedContainerColor = colorResource(R.color.white1),
                            )
                        )

                        // Dismissing, for example by tapping outside the menu, sets the flag to
                        // false directly instead of toggling it. This way a dismiss can never
                        // reopen the menu.
                        ExposedDropdownMenu(
                            expanded = vehicleInformationUiState.value.typeOfVehicleExpanded,
                            onDismissRequest = { viewModel.onTypeOfVehicleExpandedChanged(false) },
                            modifier = Modifier
                                .background(
                                    Color.White
                                )
                        ) {

                            // The helper reads its options from the same State object, so the
                            // items follow each new view state.
                            VehicleInformationScreenTypeOfVehicleItems(viewModel, vehicleInformationUiState, context)

                        }
                    }
                }

                // vehicle model
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.vehicle_brand_model_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // Uses the same toggle pattern as the vehicle type dropdown, driven by the
                    // vehicleModelExpanded flag.
                    ExposedDropdownMenuBox(
                        expanded = vehicleInformationUiState.value.vehicleModelExpanded,
                        onExpandedChange = {
                            viewModel.onVehicleModelExpandedChanged(!vehicleInformationUiState.value.vehicleModelExpanded)
                        }
                    ) {

                        // Models are shown by their raw value, not through a string resource, so
                        // user-added names appear exactly as entered. The field is empty when
                        // nothing is selected.
                        TextField(
                            value = vehicleInformationUiState.value.vehicleModelSelected?.value ?: "",
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                            readOnly = true,
                            textStyle = TextStyle(fontSize = 15.sp),
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleInformationUiState.value.vehicleModelExpanded)
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.white1),
                                unfocusedContainerColor = colorResource(R.color.white1),
                            )
                        )

                        // A dismiss collapses the menu without changing the selected model.
                        ExposedDropdownMenu(
                            expanded = vehicleInformationUiState.value.vehicleModelExpanded,
                            onDismissRequest = { viewModel.onVehicleModelExpandedChanged(false) },
                            modifier = Modifier
                                .background(
                                    Color.White
                                )
                        ) {

                            // Each item passes the context to the view model together with the
                            // chosen option.
                            VehicleInformationScreenModelItems(viewModel, vehicleInformationUiState, context)

                        }

                    }
                }

                // color
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.vehicle_color_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // Uses the same toggle pattern, driven by the colorExpanded flag.
                    ExposedDropdownMenuBox(
                        expanded = vehicleInformationUiState.value.colorExpanded,
                        onExpandedChange = {
                            viewModel.onColorExpandedChanged(!vehicleInformationUiState.value.colorExpanded)
                        }
                    ) {

                        // System colors are translated through their string resource, user-added
                        // colors show their stored value, and the field is empty when nothing is
                        // selected.
                        TextField(
                            value = if (vehicleInformationUiState.value.colorSelected != null) {
                                // The non-null assertion relies on the null check just above, made
                                // against the same state value in the same composition.
                                with(vehicleInformationUiState.value.colorSelected!!) {
                                    if (isSystem) {
                                        // Precondition: a color with isSystem set must carry a
                                        // non-null resourceId, otherwise !! throws a
                                        // NullPointerException during composition.
                                        context.getString(resourceId!!) // system colors are shown from their string resource
                                    } else {
                                        value
                                    }
                                }
                            } else {
                                ""
                            },
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                            readOnly = true,
                            textStyle = TextStyle(fontSize = 15.sp),
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleInformationUiState.value.colorExpanded)
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.white1),
                                unfocusedContainerColor = colorResource(R.color.white1),
                            )
                        )

                        ExposedDropdownMenu(
                            expanded = vehicleInformationUiState.value.colorExpanded,
                            onDismissRequest = { viewModel.onColorExpandedChanged(false) },
                            modifier = Modifier
                                .background(
                                    Color.White
                                )
                        ) {

                            // Unlike the anchor field, the items show every color option,
                            // including both system and stored ones.
                            VehicleInformationScreenColorItems(viewModel, vehicleInformationUiState, context)

                        }
                    }
                }

                // year
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.vehicle_year_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // Uses the same toggle pattern, driven by the vehicleYearExpanded flag.
                    ExposedDropdownMenuBox(
                        expanded = vehicleInformationUiState.value.vehicleYearExpanded,
                        onExpandedChange = {
                            viewModel.onVehicleYearExpandedChanged(!vehicleInformationUiState.value.vehicleYearExpanded)
                        }
                    ) {

                        // The year is rendered with toString, so whatever vehicleYearSelected
                        // holds is shown without any formatting. For example, 2015 appears as
                        // "2015".
                        TextField(
                            value = vehicleInformationUiState.value.vehicleYearSelected.toString(),
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                            readOnly = true,
                            textStyle = TextStyle(fontSize = 15.sp),
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleInformationUiState.value.vehicleYearExpanded)
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.white1),
                                unfocusedContainerColor = colorResource(R.color.white1),
                            )
                        )

                        // A dismiss collapses the year list and keeps the current year.
                        ExposedDropdownMenu(
                            expanded = vehicleInformationUiState.value.vehicleYearExpanded,
                            onDismissRequest = { viewModel.onVehicleYearExpandedChanged(false) },
                            modifier = Modifier
                                .background(
                                    Color.White
                                )
                        ) {
                            // Unlike the other helpers, the year items take no context, because
                            // years need no resource lookup.
                            VehicleInformationScreenYearItems(viewModel, vehicleInformationUiState)
                        }
                    }
                }

                // rudderPosition
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.vehicle_rudder_position_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // In this dropdown the expanded flag is set through onRudderPositionChanged,
                    // while the selection itself goes through onRudderPositionSelectedChanged in
                    // the item helper.
                    ExposedDropdownMenuBox(
                        expanded = vehicleInformationUiState.value.rudderPositionExpanded,
                        onExpandedChange = {
                            viewModel.onRudderPositionChanged(!vehicleInformationUiState.value.rudderPositionExpanded)
                        }
                    ) {

                        // rudderPositionSelected is read without a null check, so the view state
                        // must always hold a rudder position. Its value is a string resource id
                        // that is resolved here.
                        TextField(
                            value = context.getString(vehicleInformationUiState.value.rudderPositionSelected.value),
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                            readOnly = true,
                            textStyle = TextStyle(fontSize = 15.sp),
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = vehicleInformationUiState.value.rudderPositionExpanded)
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = colorResource(R.color.white1),
                                unfocusedContainerColor = colorResource(R.color.white1),
                            )
                        )

                        ExposedDropdownMenu(
                            expanded = vehicleInformationUiState.value.rudderPositionExpanded,
                            onDismissRequest = { viewModel.onRudderPositionChanged(false) },
                            modifier = Modifier
                                .background(
                                    Color.White
                                )
                        ) {

                            // Each item both stores the rudder position and collapses the menu.
                            VehicleInformationScreenRudderItems(viewModel, vehicleInformationUiState, context)

                        }

                    }
                }

                // bodyNumber
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    // The label is built from two resources: the body number text, then a space,
                    // then the optional-field marker in lower case inside brackets.
                    Text(
                        text = context.getString(R.string.vehicle_body_number_text) + " (" + context.getString(R.string.optional_field_text).lowercase() + ")",
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    OutlinedTextField(
                        value = vehicleInformationUiState.value.vehicleBodyNumber,
                        onValueChange = {
                            // Принимаем ввод, только если он соответствует шаблону номера кузова
                            if (viewModel.bodyNumberRegex.matches(it)) {
                                // Regex.matches requires the whole text to fit the pattern. An
                                // edit that breaks the pattern anywhere is dropped, and the field
                                // keeps its previous value. Clearing the field to empty goes
                                // through only if the pattern accepts an empty string.
                                viewModel.onVehicleBodyNumberChanged(it)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .background(colorResource(R.color.white1)),
                        textStyle = TextStyle(fontSize = 15.sp),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        singleLine = true
                    )
                }

                // iccId
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                ) {
                    Text(
                        text = context.getString(R.string.icc_id_text),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(R.color.black1),
                        fontSize = 16.sp
                    )

                    // The field is readOnly, so typing never reaches onIccIdChanged. What it shows
                    // is only the ICC ID carried in the view state.
                    OutlinedTextField(
                        value = vehicleInformationUiState.value.iccId,
                        onValueChange = {
                            viewModel.onIccIdChanged(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .background(colorResource(R.color.white1)),
                        readOnly = true,
                        textStyle = TextStyle(fontSize = 15.sp),
                        singleLine = true          // Ограничение на одну строку
                    )
                }

            }

            // Bottom Blocks
            Row(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {

                // Import button
                Button(
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        launcher.launch(arrayOf("text/*"))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 5.dp),
                    shape = MaterialTheme.shapes.small,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.blue1),
                        contentColor = Color.White
                    )
                ) {
                    VehicleInformationScreenImportButtonContent()
                }

                // Activate Button
                Button(
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        if (vehicleInformationUiState.value.isVehicleVinInvalid) {
                            // An invalid VIN does not block sending; this click only opens the
                            // confirm dialog. Trace: the VIN is flagged invalid, the title is set,
                            // the dialog shows, and Confirm then calls sendDataToDevice and clears
                            // the title. Cancel clears the title and sends nothing.
                            confirmDialogTitle.value =
                                context.getString(R.string.confirm_invalid_vin_text)
                            // return@Button leaves only the onClick lambda, which skips the direct
                            // send that follows.
                            return@Button
                        }
                        viewModel.sendDataToDevice()
                    },
                    enabled = vehicleInformationUiState.value.isSaveBtnEnabled && !vehicleInformationUiState.value.isSaveDataProcess,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                    shape = MaterialTheme.shapes.small,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.blue2),
                        contentColor = Color.White
                    )
                ) {

                    // While a send is in progress, the enabled expression above disables the
                    // button, and a spinner replaces the label so a second send cannot start.
                    if (vehicleInformationUiState.value.isSaveDataProcess) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(12.dp)
                                .height(30.dp)
                                .width(30.dp), // Размер индикатора
                            color = MaterialTheme.colorScheme.secondary, // Цвет индикатора
                            trackColor = MaterialTheme.colorScheme.surfaceVariant // Цвет фона индикатора
                        )
                    } else {
                        // The label has the same padding as the Import button's label, so both
                        // bottom buttons come out the same height.
                        Text(
                            text = LocalContext.current.getString(R.string.activate_text).uppercase(),
                            modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                            fontSize = 12.sp
                        )
                    }

                }


            }

            // Bottom Navigation Bar
            NavigationBarScreen(
                selectedIndex = 0,
                isAdminMode = LocalStorageService.isUserAdmin(),
                deviceDiagnosticErrorsCount = deviceDiagnosticErrorsCount.value,
                onDiagnosticInformationScreenClick = onDiagnosticInformationScreenClick,
                onDeviceInformationScreenClick = onDeviceInformationScreenClick,
                onDeviceLogScreenClick = onDeviceLogScreenClick
            )
        }

        // The first-load overlay is shown while isFirstTimeLoading is true and dims the whole Box
        // with a centred spinner. The same flag keys the LaunchedEffect that requests the initial
        // data.
        if (vehicleInformationUiState.value.isFirstTimeLoading) {
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = .2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The empty onPress handler still takes presses on the dim layer, so taps
                        // do not reach the form underneath while data is loading.
                        detectTapGestures(
                            onPress = {}
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .height(30.dp)
                        .width(30.dp), // Размер индикатора
                    color = MaterialTheme.colorScheme.primary, // Цвет индикатора
                    trackColor = Color.Black.copy(alpha = .2f) // Цвет фона индикатора
                )
            }
        }


        // One add-item dialog serves both colors and models. addItemDialogSource decides which
        // list gets the entry, and "model" also sets isOnlyLatin.
        if (vehicleInformationUiState.value.isAddItemDialogShown) {
            // Uses the same dimmed, press-absorbing layer as the loading overlay, here hosting the
            // add-item dialog.
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = .2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onPress = { }
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // value is empty and isEdit is false, so the dialog always opens blank for a new
                // entry.
                ReferenceEditDialogScreen(
                    isEdit = false,
                    title = vehicleInformationUiState.value.addItemDialogTitle,
                    value = "",
                    isOnlyLatin = vehicleInformationUiState.value.addItemDialogSource == "model",
                    onSaveEvent = { result: String? ->
                        var added = true
                        if (!result.isNullOrEmpty()) {
                            // added starts as true. An empty or null result, or a source other
                            // than "color" or "model", therefore closes the dialog without adding
                            // anything.
                            when (vehicleInformationUiState.value.addItemDialogSource) {
                                "color" -> {
                                    // A false return is treated as a duplicate: a toast is shown
                                    // and added stays false, so the dialog stays open for another
                                    // name.
                                    added = viewModel.addNewColorItem(context, result)
                                    if (!added) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.color_already_exist_in_list_text),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                "model" -> {
                                    // Applies the same duplicate rule to models, with the
                                    // model-specific message.
                                    added = viewModel.addNewVehicleModelItem(context, result)
                                    if (!added) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.vehicle_model_already_exist_in_list_text),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                        if (added) {
                            // Reached only when added is true. For example, saving a color already
                            // in the list keeps the dialog open with a toast, while saving a new
                            // one adds it and closes the dialog.
                            viewModel.closeAddItemDialog()
                        }
                    }
                )

            }
        }

    }


    // Загрузка выбранного файла
    openDocumentResult.value?.let { selectedFile ->
        if (selectedFile.path != null) {

            // Runs during composition whenever a Uri is waiting to be loaded. The boolean result
            // chooses between the long failure toast and the short success toast.
            val res = viewModel.loadDataFromFile(selectedFile, context)

            if (!res) {
                Toast.makeText(
                    context,
                    context.getString(R.string.file_not_valid_text),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.file_successfully_loaded_text),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Resetting to null after the load makes later recompositions skip this block, so each
            // pick is read once.
            openDocumentResult.value = null

        }

    }

    // writeResult is compared against true and false separately, so a null value shows neither
    // dialog. The success dialog stays until clearSendDataStatus changes the state.
    if (vehicleInformationUiState.value.writeResult == true) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = .2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = { }
                    )
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SuccessDialogScreen(
                title = context.getString(R.string.data_saved_to_db_text),
                onCloseEvent = {
                    viewModel.clearSendDataStatus()
                }
            )
        }
    }


    // This is the failure case for the same send. It is closed the same way, through
    // clearSendDataStatus.
    if (vehicleInformationUiState.value.writeResult == false) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = .2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = { }
                    )
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ErrorDialogScreen(
                title = context.getString(R.string.data_not_saved_text),
                onCloseEvent = {
                    viewModel.clearSendDataStatus()
                }
            )
        }
    }


    // Shown for as long as the title is non-empty. Only the Activate button sets the title, and
    // only when the VIN is invalid.
    if (confirmDialogTitle.value.isNotEmpty()) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = .2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onPress = { }
                    )
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Confirm runs sendDataToDevice and then clears the title. Close only clears the
            // title, so nothing is sent.
            ConfirmDialogScreen(
                title = confirmDialogTitle.value,
                onCloseEvent = {
                    confirmDialogTitle.value = ""
                },
                onConfirmEvent = {
                    viewModel.sendDataToDevice()
                    confirmDialogTitle.value = ""
                }
            )
        }
    }

    // Загрузка первоначальных данных
    LaunchedEffect(vehicleInformationUiState.value.isFirstTimeLoading) {
        // The effect restarts each time the flag changes value. This check stops a second request
        // when the flag turns false after loading.
        if (vehicleInformationUiState.value.isFirstTimeLoading) {
            viewModel.requestData(context)
        }
    }

    // Sends the system back gesture through the same callback as the header button, so the
    // screen's own navigation handles both.
    BackHandler {
        onBackClick()
    }
}

// Button Back
@Composable
private fun VehicleInformationScreenBackButtonContent() {
    // contentDescription is null, so accessibility services get no label for this icon.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(R.color.white1)
    )
}

/**
 * Label of the Import button: the "load from file" text in capitals.
 */
@Composable
private fun VehicleInformationScreenImportButtonContent() {
    // Uses the same padding as the Activate label, so both bottom buttons match in height.
    Text(
        text = LocalContext.current.getString(R.string.load_from_file_text).uppercase(),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
        fontSize = 12.sp
    )
}

/**
 * One item per vehicle type option (id to string resource); a click stores the choice, then
 * collapses the dropdown.
 */
@Composable
private fun VehicleInformationScreenTypeOfVehicleItems(
    viewModel: DeviceSharedViewModel,
    state: State<VehicleInformationViewState>,
    context: Context
) {
    // Destructuring requires each entry to provide a key and a string resource id, and a new
    // TypeOfVehicleOption is built from them. The choice is stored before the menu is collapsed.
    state.value.typeOfVehicleOptions.forEach { (key, resId) ->
        DropdownMenuItem(
            text = { Text(context.getString(resId)) },
            onClick = {
                viewModel.onTypeOfVehicleSelectedChanged(TypeOfVehicleOption(key, resId))
                viewModel.onTypeOfVehicleExpandedChanged(false)
            },
        )
    }
}

/**
 * One item per model option, labelled by its value; the last one is the "add item" entry, which the
 * view model turns into the add dialog.
 */
@Composable
private fun VehicleInformationScreenModelItems(
    viewModel: DeviceSharedViewModel,
    state: State<VehicleInformationViewState>,
    context: Context
) {
    // Each item first sends the option with the context, then collapses the menu, in the same
    // order as the other dropdowns.
    state.value.vehicleModelOptions.forEach { option ->
        DropdownMenuItem(
            text = { Text(option.value) },
            onClick = {
                viewModel.onVehicleModelSelectedChanged(context, option)
                viewModel.onVehicleModelExpandedChanged(false)
            },
        )
    }
}

/**
 * One item per color option: system colors are labelled from their string resource, stored ones by
 * their value; the last one is the "add item" entry.
 */
@Composable
private fun VehicleInformationScreenColorItems(
    viewModel: DeviceSharedViewModel,
    state: State<VehicleInformationViewState>,
    context: Context
) {
    // This follows the same rule as the anchor field: a system color without a resourceId makes !!
    // throw while the menu is being drawn.
    state.value.colorOptions.forEach { option ->
        DropdownMenuItem(
            text = { Text(if (option.isSystem) context.getString(option.resourceId!!) else option.value) },
            onClick = {
                viewModel.onColorSelectedChanged(context, option)
                viewModel.onColorExpandedChanged(false)
            },
        )
    }
}

/**
 * Adds one item for each year option, labelled with toString. A click stores the year and then
 * collapses the dropdown.
 */
@Composable
private fun VehicleInformationScreenYearItems(
    viewModel: DeviceSharedViewModel,
    state: State<VehicleInformationViewState>
) {
    // An empty year list opens an empty menu, and the anchor keeps showing the current selection.
    state.value.vehicleYearOptions.forEach { year ->
        DropdownMenuItem(
            text = { Text(year.toString()) },
            onClick = {
                viewModel.onVehicleYearSelectedChanged(year)
                viewModel.onVehicleYearExpandedChanged(false)
            },
        )
    }
}

/**
 * One item per rudder position option (id to string resource).
 */
@Composable
private fun VehicleInformationScreenRudderItems(
    viewModel: DeviceSharedViewModel,
    state: State<VehicleInformationViewState>,
    context: Context
) {
    // A new RudderPositionOption is built from the destructured id and resource. The menu is then
    // collapsed through onRudderPositionChanged(false), the same call the anchor uses.
    state.value.rudderPositionOptions.forEach { (id, resId) ->
        DropdownMenuItem(
            text = { Text(context.getString(resId)) },
            onClick = {
                viewModel.onRudderPositionSelectedChanged(RudderPositionOption(id, resId))
                viewModel.onRudderPositionChanged(false)
            },
        )
    }
}
