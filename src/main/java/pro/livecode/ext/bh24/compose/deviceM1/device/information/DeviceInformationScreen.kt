/*
 * Shows a read-only table of device identity and telemetry values held by DeviceSharedViewModel,
 * between a fixed header with a back button and the shared bottom navigation bar.
 * DeviceInformationScreen collects two flows from the view model and renders eighteen label/value
 * rows in a scrollable, bordered column. It passes every user action back to the caller through
 * callbacks and only reads from the view model. When a value is null, its row shows the lowercased
 * no-data string, and ignition codes are mapped to on or off text. The preview functions render
 * the same screen at several sizes inside BH24Theme.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.information

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Callers supply the view model and four navigation callbacks. Each callback has a NoOp default,
 * which is why the previews below can pass only the view model. In the layout, widthIn(max =
 * 600.dp) comes before fillMaxWidth, so fillMaxWidth fills only up to 600dp. The weight(1f)
 * content column lets the header and navigation bar keep their natural heights, and only the rows
 * between them scroll.
 */
@Composable
fun DeviceInformationScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = NoOpBackClick,
    onDiagnosticInformationScreenClick: () -> Unit = NoOpDiagnosticInformationScreenClick,
    onVehicleInformationScreenClick: () -> Unit = NoOpVehicleInformationScreenClick,
    onDeviceLogScreenClick: () -> Unit = NoOpDeviceLogScreenClick
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. While the
    // screen is in the background, the rows keep the last state received and refresh when it
    // returns. Reading uiState through the delegate re-runs this function body whenever the view
    // model emits a new state object.
    val uiState by viewModel.deviceInformationUiState.collectAsStateWithLifecycle()
    // The error count is not shown in the content. It is only forwarded to NavigationBarScreen at
    // the bottom, together with an admin flag read directly from LocalStorageService during
    // composition rather than collected from a flow.
    val deviceDiagnosticErrorsCount by viewModel.deviceDiagnosticErrorsCount.collectAsStateWithLifecycle()

    // Create a ScrollState
    val scrollState = rememberScrollState()

    // Column keeps the NavigationBar at the bottom
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.gray1)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header (fixed at top)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.blue1)).padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The header is a plain Row outside the scrolled column, so the back button stays
            // visible while the list scrolls. The Button's content lambda has a RowScope receiver,
            // which lets the RowScope extension ArrowBackIcon be called here.
            Button(
                onClick = onBackClick
            ) { ArrowBackIcon() }
            // The title is resolved through LocalContext.current.getString from the current
            // context's resources at composition time. The 5dp start padding separates it from the
            // button. It is the only text on the screen drawn in white, on the blue header strip.
            ResponsiveTextView(
                modifier = Modifier.padding(start = 5.dp),
                text = LocalContext.current.getString(R.string.device_information_errors_text),
                textStyle = TextStyle(
                    color = colorResource(R.color.white1),
                    fontSize = 20.sp
                )
            )
        }
        // Spacer
        Spacer(modifier = Modifier.height(10.dp))
        // Content (scrollable column)
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .weight(1f) // Fill the remaining space
                .verticalScroll(scrollState) // Enable vertical scrolling
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.gray4)
                )
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Every row uses the same split: the label has weight 1f and the value has weight
                // 0.8f. A Row with weighted children takes its full max width, so the label gets
                // 1/1.8 (about 56%) and the value the rest. At the 600dp cap, the column's 10dp
                // padding on each side leaves 580dp, and the row's 10dp start padding leaves
                // 570dp. That gives a label of about 316.7dp and a value of about 253.3dp, and the
                // columns line up from row to row.
                Text(
                    text = LocalContext.current.getString(R.string.device_runtime_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // The elvis operator binds looser than the member calls, so lowercase() applies
                // only to the fallback string. A null deviceRuntime shows the no-data text in
                // lower case. A non-null value is shown exactly as the view model provides it, and
                // an empty string shows as a blank cell.
                Text(
                    text = uiState.deviceRuntime
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.device_datetime_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Value texts use the default font size rather than the labels' 16sp and are
                // centered within their share of the row. With CenterVertically, the row height
                // comes from the taller child: either the label with its 10dp top padding or the
                // value with 8dp above and below.
                Text(
                    text = uiState.deviceTime
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The row's background comes before its padding in the modifier chain, so the
                // white fill also covers the 10dp start and bottom padding. The content column's
                // own 10dp padding around all rows shows the gray1 screen background inside the
                // gray4 border.
                Text(
                    text = LocalContext.current.getString(R.string.imei_number_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Identifier values such as this one are plain strings from the ui state, with no
                // formatting, masking or length check here. A long value wraps onto more lines
                // within the value's share of the width, which makes the row taller.
                Text(
                    text = uiState.imeiNumber
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.iccid_number_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // The choice between the field's own text and the fallback is made again on every
                // recomposition. A field that goes from a value back to null switches back to the
                // no-data text.
                Text(
                    text = uiState.iccIdNumber
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // All eighteen rows repeat the same pattern. Adding a field means copying a whole
                // Row plus its divider Spacer and keeping the 1f and 0.8f weights, so the value
                // column stays aligned with the rows above and below.
                Text(
                    text = LocalContext.current.getString(R.string.sw_version_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Version strings are not parsed or compared here; whatever text the state holds
                // is displayed unchanged in blue.
                Text(
                    text = uiState.swVersion
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.hw_version_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.hwVersion
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.serial_number_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.serialNumber
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.power_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Power, battery and temperature are shown as the received strings. This screen
                // appends no unit, so what appears is exactly the text in the ui state.
                Text(
                    text = uiState.power
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.battery_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.battery
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.temperature_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.temperature
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.ignition_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Ignition is the only field that is mapped rather than shown raw. The string "1"
                // becomes the on text and "0" becomes the off text, both lowercased. Null, an
                // empty string, "1" with a surrounding space, or any other code such as "2" all
                // fall through to the no-data text.
                Text(
                    text = when (uiState.ignition) {
                        "1" -> LocalContext.current.getString(R.string.on_text)
                            .lowercase()

                        "0" -> LocalContext.current.getString(R.string.off_text)
                            .lowercase()

                        else -> LocalContext.current.getString(R.string.no_data_text)
                            .lowercase()
                    },
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.satellites_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Satellites is shown as its raw string, so a value of "0" appears as 0 rather
                // than as the no-data text. Only null triggers the fallback.
                Text(
                    text = uiState.satellites
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.latitude_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Latitude and longitude are separate rows, each with its own null check. One can
                // show a coordinate while the other shows the no-data text.
                Text(
                    text = uiState.latitude
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.longitude_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.longitude
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.speed_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.speed
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.course_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Course and speed come straight from the ui state as strings. This screen applies
                // no rounding or direction naming to them.
                Text(
                    text = uiState.course
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.system_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Text(
                    text = uiState.system
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
            // ----------------------------------------------------------------
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.tilt_text),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // The tilt row is still followed by a divider, so the list ends with a gray line
                // just above the content column's bottom padding and border.
                Text(
                    text = uiState.tilt
                        ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                    modifier = Modifier
                        .weight(weight = 0.8f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    color = colorResource(R.color.blue2),
                    textAlign = TextAlign.Center
                )
            }
            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(R.color.gray4))
            )
        }
        // Navigation Bar at the bottom
        NavigationBarScreen(
            selectedIndex = 1,
            isAdminMode = LocalStorageService.isUserAdmin(),
            deviceDiagnosticErrorsCount = deviceDiagnosticErrorsCount,
            onVehicleInformationScreenClick = onVehicleInformationScreenClick,
            onDiagnosticInformationScreenClick = onDiagnosticInformationScreenClick,
            onDeviceLogScreenClick = onDeviceLogScreenClick
        )
    }
    // BackHandler is enabled by default and sits outside the Column. While this screen is
    // composed, the system back gesture calls the same onBackClick as the header button instead of
    // the default back behavior.
    BackHandler {
        onBackClick()
    }
}

// Back arrow shown inside the header button
@Composable
private fun RowScope.ArrowBackIcon() {
    // contentDescription is null, so the icon itself carries no accessibility label. The white
    // tint replaces the content color the Button would otherwise give it. The AutoMirrored variant
    // flips the arrow in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(R.color.white1)
    )
}

/**
 * Each preview builds its own view model over a bare Application, so every field shows the no-data
 * text.
 */
@Preview
@Composable
fun DeviceInformationScreenPreview() {
    // BH24Theme supplies Material defaults such as the Button's colors and the Text style. The
    // screen's own colors come from color resources, so those look the same inside or outside the
    // theme.
    BH24Theme {
        // No size is given, so the content column fills the preview width up to its 600dp cap.
        DeviceInformationScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * At 100dp wide the cap does not apply. Subtracting 20dp of column padding and 10dp of row padding
 * leaves 70dp, split into about 38.9dp for labels and 31.1dp for values. Most label and value
 * texts therefore wrap onto several lines.
 */
@Preview(
    name = "Small",
    widthDp = 100,
)
@Composable
fun DeviceInformationScreenSmallPreview() {
    BH24Theme {
        DeviceInformationScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * At 720dp the content column hits its 600dp cap and is centered by the outer column's
 * CenterHorizontally, leaving 60dp of gray1 on each side. At 480dp high, the weighted column gets
 * only the height that the header, the 10dp spacer and the navigation bar leave free, and that
 * part scrolls.
 */
@Preview(
    name = "Horizontal",
    widthDp = 720,
    heightDp = 480,
)
@Composable
fun DeviceInformationScreenHorizontalPreview() {
    BH24Theme {
        DeviceInformationScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * At 1280dp the content column is still 600dp wide, so 340dp of gray1 shows on each side of it,
 * while the header row spans the full width.
 */
@Preview(
    name = "Tablet",
    widthDp = 1280,
    heightDp = 800,
)
@Composable
fun DeviceInformationScreenTabletPreview() {
    BH24Theme {
        // The 800dp height shows more rows at once than the Horizontal preview. The view model and
        // theme setup are the same as in the other previews.
        DeviceInformationScreen(DeviceSharedViewModel(Application()))
    }
}
