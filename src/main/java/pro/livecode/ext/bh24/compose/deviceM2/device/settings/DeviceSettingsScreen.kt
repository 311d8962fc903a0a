/*
 * Renders the device settings form as a Compose screen backed by DeviceSharedViewModel. Each field
 * reads its value from the view model's collected UI state and sends every edit straight back
 * through a matching on...Changed call, after filtering it to digits or stripping separator
 * characters. The layout is a fixed header, a scrollable form capped at 600 dp wide, a bottom
 * button row and the navigation bar. Saving calls sendDataToDevice either directly or, when the
 * VIN is flagged invalid, only after a confirm dialog. Success and error overlays are driven by
 * the state's writeResult and are dismissed through clearSendDataStatus.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import android.text.TextUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM2.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.compose.dialog.ConfirmDialogScreen
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.compose.dialog.SuccessDialogScreen

/**
 * Holds no form data of its own: everything lives in the view model, so recomposition follows
 * changes to vehicleInformationUiState, and the only local state is the confirm-dialog title. The
 * three callbacks default to empty lambdas. With the default onBackClick, the system back press is
 * still intercepted by BackHandler and simply does nothing. The ExperimentalMaterial3Api opt-in is
 * needed for the exposed dropdown menu used to pick the vehicle type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceSettingsScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
    onDeviceLogScreenClick: () -> Unit = {}
) {
    // Kept as a State and read through state.value rather than delegated with by. Lambdas such as
    // the dropdown's onExpandedChange and the save button's onClick therefore read the value
    // current at the moment they run, not a copy captured at composition. Collection pauses while
    // the lifecycle is below STARTED.
    val state = viewModel.vehicleInformationUiState.collectAsStateWithLifecycle()
    // Captured once here so that click lambdas and dialog callbacks can resolve strings. Those
    // blocks are not composable, so LocalContext.current cannot be read inside them.
    val context = LocalContext.current

    // Remembered so the scroll offset survives recomposition. It is handed to the scrolling form
    // column below.
    val screenScrollState = rememberScrollState()

    // An empty string means no confirm dialog; any other value both shows the dialog and becomes
    // its title. It is set only by the save button when the VIN is flagged invalid, and either
    // dialog button clears it. It is held with remember, not rememberSaveable, so a recreated
    // activity starts without the dialog.
    val confirmDialogTitle = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header bar with the back button and the screen title. It sits outside the scrolling
        // column, so it stays visible while the form scrolls.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.blue1))
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same callback as the system back press handled by BackHandler at the end,
            // so both paths leave the screen in the same way.
            Button(
                onClick = onBackClick,
            ) { BackButtonContent() }
            Text(
                text = LocalContext.current.getString(R.string.device_settings_text),
                modifier = Modifier.padding(start = 5.dp),
                color = colorResource(R.color.white1),
                fontSize = 20.sp,
            )
        }
        // weight(1f) gives this column whatever height the header, the button row and the
        // navigation bar leave over. That bounded height is what lets verticalScroll work. widthIn
        // caps the form at 600 dp on wide screens, while fillMaxWidth still fills narrower ones.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(screenScrollState),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_terminal_id_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 16.sp
                )
                // Controlled field: the shown text is always the view model's terminalId, so an
                // edit that fails TextUtils.isDigitsOnly is never forwarded and the field keeps
                // its previous text. For example, with "12" shown, typing "a" produces "12a",
                // which is dropped. Deleting back to "" is forwarded, because isDigitsOnly returns
                // true for an empty string.
                OutlinedTextField(
                    value = state.value.terminalId,
                    onValueChange = { if (TextUtils.isDigitsOnly(it)) viewModel.onTerminalIdChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            // Section heading for the two server fields below. It is bold and aligned with the
            // field columns through the same 20 dp start padding.
            Text(
                text = LocalContext.current.getString(R.string.settings_monitoring_server_address_and_port_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                color = colorResource(R.color.black1),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The asterisk marks a required field and matches the required-field note at the
                // bottom of the form.
                Text(
                    text = LocalContext.current.getString(R.string.settings_monitoring_server_address_text) + "*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Colons are stripped before forwarding, so pasting "host:8080" stores "host8080";
                // the port is entered in its own field. Every other character passes unchanged,
                // and no address format is checked in this composable.
                OutlinedTextField(
                    value = state.value.monitorServerAddress,
                    onValueChange = {
                        viewModel.onMonitorServerAddressChanged(it.replace(":", ""))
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
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The 1–65535 range appears only in the label text; this composable filters the
                // port to digits and checks no range.
                Text(
                    text = LocalContext.current.getString(R.string.settings_monitoring_server_port_text) + " " + "(1–65535)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // isDigitsOnly runs on the raw text first, so any input containing a colon is
                // rejected before replace sees it. Only digit strings or an empty string reach
                // onMonitorServerPortChanged, for example "8080" is forwarded while "80a" is
                // dropped.
                OutlinedTextField(
                    value = state.value.monitorServerPort,
                    onValueChange = { if (TextUtils.isDigitsOnly(it)) viewModel.onMonitorServerPortChanged(
                        it.replace(":", "")
                    ) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            // Heading for the three APN fields. Unlike most labels it sets no explicit color, so
            // it takes the default text color.
            Text(
                text = LocalContext.current.getString(R.string.settings_apn_settings_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_apn_string_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    fontSize = 13.sp
                )
                // Commas are removed before forwarding, so "internet,x" becomes "internetx". No
                // other character is filtered, and the same rule applies to the APN login and
                // password below.
                OutlinedTextField(
                    value = state.value.apnString,
                    onValueChange = { viewModel.onApnStringChanged(it.replace(",", "")) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_apn_login_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Same comma stripping as the APN string; everything else in the login is passed
                // through unchanged.
                OutlinedTextField(
                    value = state.value.apnLogin,
                    onValueChange = { viewModel.onApnLoginChanged(it.replace(",", "")) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_apn_password_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Commas are stripped here as in the other two APN fields before
                // onApnPasswordChanged receives the text.
                OutlinedTextField(
                    value = state.value.apnPassword,
                    onValueChange = { viewModel.onApnPasswordChanged(it.replace(",", "")) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true
                )
            }
            Text(
                text = LocalContext.current.getString(R.string.settings_message_send_interval_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                color = colorResource(R.color.black1),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_ignition_on_text) + "(1-1000)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Digits-only filter as for the terminal ID. The 1-1000 range in the label is not
                // enforced here, so "0" or "5000" are forwarded exactly as typed.
                OutlinedTextField(
                    value = state.value.messageSendIntervalOnIgnitionOn,
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) viewModel.onMessageSendIntervalOnIgnitionOnChanged(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_ignition_off_text) + "(1-1000)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Same digits-only filtering as the ignition-on interval, sent to its own view
                // model setter.
                OutlinedTextField(
                    value = state.value.messageSendIntervalOnIgnitionOff,
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) viewModel.onMessageSendIntervalOnIgnitionOffChanged(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Text(
                text = LocalContext.current.getString(R.string.settings_formation_messages_upon_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The range is appended after a space, unlike the two interval labels above, which
                // append it directly.
                Text(
                    text = LocalContext.current.getString(R.string.settings_on_course_change_text) + " " + "(1-360)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    fontSize = 13.sp
                )
                // Course change threshold, digits only. A value such as "361" still reaches
                // onCourseChanged, even though the label gives 1-360.
                OutlinedTextField(
                    value = state.value.changingCourse,
                    onValueChange = { if (TextUtils.isDigitsOnly(it)) viewModel.onCourseChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_on_distance_change_text) + " " + "(1-10000)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Same digits-only rule as the course field. "20000" is forwarded even though the
                // label shows 1-10000.
                OutlinedTextField(
                    value = state.value.changingDistance,
                    onValueChange = { if (TextUtils.isDigitsOnly(it)) viewModel.onDistanceChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Text(
                text = LocalContext.current.getString(R.string.settings_audio_settings_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_mic_level_text) + " " + "(1-10)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Digits only: both "10" and "99" are forwarded, since the 1-10 range exists only
                // in the label.
                OutlinedTextField(
                    value = state.value.micLevel,
                    onValueChange = { if (TextUtils.isDigitsOnly(it)) viewModel.onMicLevelChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_speaker_level_text) + " " + "(1-10)*",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 13.sp
                )
                // Same digits-only rule as the mic level, with the range again shown only in the
                // label.
                OutlinedTextField(
                    value = state.value.speakerLevel,
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) viewModel.onSpeakerLevelChanged(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .background(colorResource(R.color.white1)),
                    textStyle = TextStyle(fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Text(
                text = "---",
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                color = colorResource(R.color.black1),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.vehicle_vin_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 16.sp
                )
                // No input filter here: every edit goes to onVehicleVinChanged unchanged. The
                // error styling and the message below depend only on isVehicleVinInvalid, which
                // comes back from the view model's state rather than being computed here. The same
                // flag also changes what the save button does. Container colors come from
                // TextFieldDefaults.colors, not from a background modifier as on the other fields.
                OutlinedTextField(
                    value = state.value.vehicleVin,
                    onValueChange = { viewModel.onVehicleVinChanged(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    textStyle = TextStyle(fontSize = 15.sp),
                    isError = state.value.isVehicleVinInvalid,
                    supportingText = {
                        if (state.value.isVehicleVinInvalid) {
                            // Rendered only while isVehicleVinInvalid is true.
                            Text(
                                text = LocalContext.current.getString(R.string.vehicle_invalid_vin_text)
                            )
                        }
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = colorResource(R.color.white1),
                        unfocusedContainerColor = colorResource(R.color.white1),
                    )
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.type_of_energy_carrier_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 16.sp
                )
                // Lists one checkbox row per energy option; several options can be checked at once
                // because each has its own entry in typeOfEnergySelected.
                Column(horizontalAlignment = Alignment.Start) {
                    // Each option exposes a key that identifies it and a string resource ID in
                    // value. A key missing from typeOfEnergySelected counts as unchecked because
                    // of the false default.
                    state.value.typeOfEnergyOptions.forEach { option ->
                        val isChecked = state.value.typeOfEnergySelected[option.key] ?: false
                        Row(
                            modifier = Modifier
                                .height(30.dp)
                                .padding(0.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onCheckedChange ignores the boolean that Compose passes and just
                            // reports the key, so the view model decides the new checked state.
                            // The label below sends the same call, which makes the option text
                            // tappable as well.
                            Checkbox(
                                checked = isChecked,
                                onCheckedChange = { viewModel.onTypeOfEnergyChanged(option.key) }
                            )
                            Text(
                                text = context.getString(option.value),
                                modifier = Modifier.clickable { viewModel.onTypeOfEnergyChanged(option.key) },
                                fontSize = 15.sp
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.type_of_vehicle_text),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = colorResource(R.color.black1),
                    fontSize = 16.sp
                )
                // Expansion is kept in the view model state. onExpandedChange ignores the value
                // Compose proposes and inverts state.value.typeOfVehicleExpanded as read at the
                // moment of the tap.
                ExposedDropdownMenuBox(
                    expanded = state.value.typeOfVehicleExpanded,
                    onExpandedChange = { viewModel.onTypeOfVehicleExpandedChanged(!state.value.typeOfVehicleExpanded) }
                ) {
                    // Built inside the box scope and passed to the field, giving it the same white
                    // container as the other inputs.
                    val colors = TextFieldDefaults.colors(
                        focusedContainerColor = colorResource(R.color.white1),
                        unfocusedContainerColor = colorResource(R.color.white1),
                    )
                    val textStyle = TextStyle(fontSize = 15.sp)
                    // Read-only display of the current choice. typeOfVehicleSelected's value is a
                    // string resource ID resolved through context, and with nothing selected the
                    // field shows an empty string. menuAnchor ties the popup's position to this
                    // field, and readOnly keeps the keyboard away, so the field opens the menu
                    // instead of accepting text.
                    TextField(
                        value = state.value.typeOfVehicleSelected?.value?.let {
                            context.getString(it)
                        } ?: "",
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .menuAnchor(),
                        readOnly = true,
                        textStyle = textStyle,
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = state.value.typeOfVehicleExpanded)
                        },
                        colors = colors
                    )
                    // A dismiss request, such as a tap outside the menu, always passes false
                    // instead of toggling, so it can only collapse the menu.
                    ExposedDropdownMenu(
                        expanded = state.value.typeOfVehicleExpanded,
                        onDismissRequest = { viewModel.onTypeOfVehicleExpandedChanged(false) },
                        modifier = Modifier.background(Color.White)
                    ) {
                        // Choosing an item stores the option and collapses the menu.
                        TypeOfVehicleMenuItems(state, context, viewModel)(this)
                    }
                }
            }
            // Explains the asterisks appended to the required labels above. It is the last item
            // inside the scrolling column.
            Text(
                text = LocalContext.current.getString(R.string.required_field_text),
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 5.dp),
                color = colorResource(R.color.black1),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
            )
        }
        // The button row sits outside the scroll area, so Save stays reachable however far the
        // form is scrolled. It shares the 600 dp width cap with the form.
        Row(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            Button(
                onClick = {},
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 5.dp),
                enabled = false,
                shape = MaterialTheme.shapes.small,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue1), // Background color
                    contentColor = Color.White           // Text color
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                LoadFromFileButtonContent()
            }
            // When the VIN is flagged invalid, Save does not send anything. It only sets
            // confirmDialogTitle, which shows the confirm dialog below, and the send then happens
            // from that dialog's confirm action. Otherwise sendDataToDevice is called at once. The
            // button is enabled only while isSaveBtnEnabled is true and isSaveDataProcess is
            // false.
            Button(
                onClick = {
                    if (state.value.isVehicleVinInvalid) {
                        confirmDialogTitle.value = context.getString(R.string.confirm_invalid_vin_text)
                        return@Button
                    } else {
                        viewModel.sendDataToDevice()
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 5.dp),
                enabled = state.value.isSaveBtnEnabled && !state.value.isSaveDataProcess,
                shape = MaterialTheme.shapes.small,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2), // Background color
                    contentColor = Color.White           // Text color
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // While isSaveDataProcess is true, a spinner replaces the label. The same flag
                // disables the button through enabled, so a second tap cannot start another send
                // while one is running.
                if (state.value.isSaveDataProcess) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(12.dp)
                            .height(30.dp)
                            .width(30.dp),
                        color = MaterialTheme.colorScheme.secondary,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    )
                } else {
                    Text(
                        LocalContext.current.getString(R.string.save_text).uppercase(Locale.ROOT),
                        modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                        fontSize = 12.sp
                    )
                }
            }
        }
        // Index 1 marks this screen as selected in the navigation bar. The information and log
        // callbacks pass straight through from this screen's own parameters.
        NavigationBarScreen(
            selectedIndex = 1,
            onDeviceInformationScreenClick = onDeviceInformationScreenClick,
            onDeviceLogScreenClick = onDeviceLogScreenClick,
        )
    }
    // writeResult has three states: true shows the success overlay, false shows the error overlay,
    // and null shows neither, so the two overlays never appear together. This overlay remains for
    // as long as writeResult stays true; its dismiss action calls clearSendDataStatus.
    if (state.value.writeResult == true) {
        // A full-size translucent scrim emitted after the main column. Its tap detector has an
        // empty onPress, so presses on the dimmed area start no action.
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onPress = {})
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arguments are the message and the dismiss action, both resolved at composition
            // through the captured context and view model.
            SuccessDialogScreen(
                 context.getString(R.string.data_saved_text),
                { viewModel.clearSendDataStatus() }
            )
        }
    }
    // The same scrim and layout as the success case, but for a failed write. Dismissal also goes
    // through clearSendDataStatus.
    if (state.value.writeResult == false) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onPress = {})
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ErrorDialogScreen(
                 context.getString(R.string.data_not_saved_text),
                { viewModel.clearSendDataStatus() }
            )
        }
    }
    // Emitted last, so when this dialog and a write-result overlay are both active, it follows
    // them in composition order.
    if (confirmDialogTitle.value.isNotEmpty()) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onPress = {})
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arguments are the title, an action that only clears the title, and an action that
            // sends and then clears it. Either action therefore removes the dialog on the next
            // recomposition.
            ConfirmDialogScreen(
                confirmDialogTitle.value,
                {
                    confirmDialogTitle.value = ""
                },
                {
                    // Sends first, then clears the title. Sending from here skips the VIN check
                    // that the save button performed, which is the point of confirming.
                    viewModel.sendDataToDevice()
                    confirmDialogTitle.value = ""
                }
            )
        }
    }

    // Routes the system back press to the same onBackClick as the header button. The handler is
    // registered for as long as this screen is in composition.
    BackHandler { onBackClick() }
}

// Back button content
@Composable
private fun RowScope.BackButtonContent() {
    // Declared on RowScope because it is placed inside a Button, whose content lambda has RowScope
    // as receiver. The icon is tinted white, and its content description is null.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(R.color.white1)
    )
}

// "Load from file" button content
@Composable
private fun RowScope.LoadFromFileButtonContent() {
    val context = LocalContext.current
    Text(
        text = context.getString(R.string.load_from_file_text).uppercase(Locale.ROOT),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
        fontSize = 12.sp
    )
}
