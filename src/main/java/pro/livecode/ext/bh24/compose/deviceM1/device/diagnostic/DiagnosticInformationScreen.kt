/*
 * Shows the device's diagnostic results in one full-screen column: a fixed blue header, a
 * scrolling list of fourteen status rows, and a bottom navigation bar. Data comes from
 * DeviceSharedViewModel through two flows. diagnosticUiState supplies the last-update text and one
 * nullable Boolean per check, and deviceDiagnosticErrorsCount feeds the navigation bar. Each row
 * turns its Boolean into a status word and a color by the same three-way rule on null, true or
 * false. The screen is left only through caller-supplied callbacks: the header button and the
 * system back gesture both end in onBackClick, and the three other callbacks go straight to the
 * navigation bar.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.diagnostic

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView
import pro.livecode.ext.bh24.service.LocalStorageService

// Draws the diagnostic information screen: a header with a back button and title, the last update
// time, and one status row per diagnostic item, then the navigation bar.
@Composable
fun DiagnosticInformationScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = NoOpBackClick,
    onDeviceInformationScreenClick: () -> Unit = NoOpDeviceInformationScreenClick,
    onVehicleInformationScreenClick: () -> Unit = NoOpVehicleInformationScreenClick,
    onDeviceLogScreenClick: () -> Unit = NoOpDeviceLogScreenClick
) {
    // Delegated with by, so every uiState.x read below goes through the collected State.
    // collectAsStateWithLifecycle gathers diagnosticUiState only while the lifecycle is at least
    // STARTED, and each new state value recomposes this function, so all badges and the timestamp
    // refresh together.
    val uiState by viewModel.diagnosticUiState.collectAsStateWithLifecycle()
    // gray1 serves twice: as the page background here and as the fill behind every status badge,
    // so each badge shows the page color inside a white row.
    val backgroundColor = colorResource(R.color.gray1)
    // blue1 paints the header bar; the not-tested badges fetch the same resource again through
    // colorResource rather than reusing this value.
    val blueColor = colorResource(R.color.blue1)
    // Every label and status string below is read through this context with getString.
    val context = LocalContext.current
    // Stacks the header, scrolling list and navigation bar from top to bottom. CenterHorizontally
    // matters only once the middle list is narrower than the screen, which its 600dp cap causes on
    // wide displays.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header spans the full screen width even when the list below is capped. Background
        // comes before padding in the chain, so the blue also covers the 10dp above and below the
        // button and title.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(blueColor)
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button keeps the default Material3 container colors and only tints the arrow
            // white1. The icon's content description is null, so it adds no spoken label of its
            // own.
            Button(
            onClick = {
                onBackClick()
            },

                content = {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null,tint=colorResource(R.color.white1))
                }

            )

            // The title sits 5dp after the button and is drawn in white1 at 20sp by the project's
            // ResponsiveTextView helper.
            ResponsiveTextView(Modifier.padding(start = 5.dp), context.getString(R.string.diagnostic_information_text),
                    textStyle = TextStyle(
                            color = colorResource(id = R.color.white1),
                            fontSize = 20.sp
                    ))
        }

        // Remembered so the list keeps its scroll offset across recompositions, including the one
        // each new diagnostic state triggers.
        val scrollState = rememberScrollState()
        // Width: widthIn caps the list at 600dp and fillMaxWidth then takes all it may, so on an
        // 800dp screen the list is 600dp and centered, and on a 360dp screen it is 360dp. Height:
        // weight(1f) gives this column whatever the header and navigation bar leave, which keeps
        // the bar visible and makes only this part scroll. Modifiers after verticalScroll apply to
        // the scrolled content, so the gray4 border outlines the whole list and moves with it, and
        // the 10dp side padding lies inside that border.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .border(1.dp, colorResource(id = R.color.gray4))
                .padding(start = 10.dp, end = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 10dp gap between the top of the list and the timestamp.
            Spacer(modifier = Modifier.height(10.dp))
            // Builds the label, a colon, a space, then uiState.lastUpdated as text. fillMaxWidth
            // gives the Text the full list width, which TextAlign.Center needs to center the line
            // instead of leaving it at the start.
            Text(context.getString(R.string.diagnostic_date_and_time_text) + ": " + uiState.lastUpdated,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()


            )
            // Gap between the timestamp and the first status row.
            Spacer(modifier = Modifier.height(10.dp))
            // Each status row follows this pattern. The white background is drawn before padding,
            // so white fills the padding too. The row sets no width, but its weighted label makes
            // it take all the width the list offers. The row's 10dp bottom padding matches the
            // label's own 10dp top padding, so the label has equal space above and below. This
            // first row reports uiState.isIncorrectMicrophoneConnection.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) hands the label the width left after the 10dp spacer and the 150dp
                // badge. A long label wraps onto more lines instead of pushing the badge aside,
                // and the row grows taller while CenterVertically keeps the badge centered against
                // it.
                Text(
                    text = context.getString(R.string.incorrect_microphone_connection_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                // Keeps at least 10dp between the label text and the badge.
                Spacer(modifier = Modifier.width(10.dp))
                // width(150.dp) comes first, so padding is taken from inside the 150dp rather than
                // added to it. Here 10dp on each side leaves 130dp for text, while the later
                // badges pad only top and bottom and keep all 150dp. clip comes before background,
                // which gives the gray fill 5dp rounded corners.
                Text(
                    text = when (uiState.isIncorrectMicrophoneConnection) {
                        // A when over a Boolean? is exhaustive with null, true and false, so no
                        // else branch exists; null shows the not-tested text.
                        null -> context.getString(R.string.not_tested_text)
                        // true shows the warning text.
                        true -> context.getString(R.string.warning_text)
                        // false shows the not-detected text.
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isIncorrectMicrophoneConnection) {
                        // The color comes from a second when on the same value and must stay in
                        // step with the text: null gives blue1, true gives red1 and false gives
                        // green1, so true yields red warning text.
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            // Row divider: fillMaxWidth fixes the width to the full list width, and size(1.dp) is
            // coerced into those incoming constraints, so only the height becomes 1dp. The result
            // is a full-width gray4 line, and the same divider follows every row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The second row reports uiState.isMicrophoneNotWorking with the same layout as the
            // first.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.microphone_not_working_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // From this badge on, the padding is only 8dp top and bottom, so the status text
                // can use the full 150dp before it wraps.
                Text(
                    text = when (uiState.isMicrophoneNotWorking) {
                        // For example, a state where isMicrophoneNotWorking is null shows the
                        // not-tested text in blue1.
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isMicrophoneNotWorking) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The third row reports uiState.isSpeakerFailure.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.speaker_failure_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The text when and the color when each read isSpeakerFailure on their own, so a
                // change to one mapping has to be made in the other as well.
                Text(
                    text = when (uiState.isSpeakerFailure) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isSpeakerFailure) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The fourth row reports uiState.isFailureDetectIgnitionLine.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.failure_detect_ignition_line_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // With isFailureDetectIgnitionLine false, this badge shows the not-detected text
                // in green1 on the gray1 fill.
                Text(
                    text = when (uiState.isFailureDetectIgnitionLine) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isFailureDetectIgnitionLine) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The fifth row reports uiState.isMalfunctionBip.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.malfunction_bip_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // If isMalfunctionBip is true, the badge reads the warning text in red1. A later
                // state with false turns it into the not-detected text in green1 on the next
                // recomposition.
                Text(
                    text = when (uiState.isMalfunctionBip) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isMalfunctionBip) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The sixth row reports uiState.isFaultyStatusIndicator.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.faulty_status_indicator_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isFaultyStatusIndicator) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isFaultyStatusIndicator) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The seventh row reports uiState.isBackupBatteryFault.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.backup_battery_fault_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isBackupBatteryFault) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isBackupBatteryFault) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The eighth row reports uiState.isBackupBatteryDischargeBelowTheAllowableLevel. A
            // long label wraps within the weighted width and makes this row taller than its
            // neighbours.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.backup_battery_discharge_below_the_allowable_level_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isBackupBatteryDischargeBelowTheAllowableLevel) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isBackupBatteryDischargeBelowTheAllowableLevel) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The ninth row reports uiState.isFailureAccidentIdentificationSensor.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.failure_accident_identification_sensor_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Uses the same three-way mapping as every other badge: not tested, warning or not
                // detected.
                Text(
                    text = when (uiState.isFailureAccidentIdentificationSensor) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isFailureAccidentIdentificationSensor) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The tenth row reports uiState.isViolationOfSoftwareIntegrity.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.violation_of_software_integrity_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isViolationOfSoftwareIntegrity) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isViolationOfSoftwareIntegrity) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The eleventh row reports uiState.isGsmModuleInterfaceInoperable.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.gsm_module_interface_inoperable_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isGsmModuleInterfaceInoperable) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isGsmModuleInterfaceInoperable) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The twelfth row reports uiState.isGnssReceiverInoperable.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.gnss_receiver_inoperable_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // A null isGnssReceiverInoperable shows the blue not-tested text, whatever the
                // other rows show, because each badge reads only its own field.
                Text(
                    text = when (uiState.isGnssReceiverInoperable) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isGnssReceiverInoperable) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The thirteenth row reports uiState.isExternalGnssAntennaInoperable.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.external_gnss_antenna_inoperable_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = when (uiState.isExternalGnssAntennaInoperable) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isExternalGnssAntennaInoperable) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
            // The fourteenth and last row reports uiState.isOtherNoncriticalErrors.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.white1))
                    .padding(start = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = context.getString(R.string.other_noncritical_errors_text),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                // A state with all fourteen flags null shows the not-tested text in blue1 on every
                // row.
                Text(
                    text = when (uiState.isOtherNoncriticalErrors) {
                        null -> context.getString(R.string.not_tested_text)
                        true -> context.getString(R.string.warning_text)
                        false -> context.getString(R.string.not_detected_text)
                    },
                    color = when (uiState.isOtherNoncriticalErrors) {
                        null -> colorResource(id = R.color.blue1)
                        true -> colorResource(id = R.color.red1)
                        false -> colorResource(id = R.color.green1)
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(backgroundColor)
                        .padding(top = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Center
                )
            }
            // The divider after the last row closes the list with a gray line just above the
            // bottom edge of the border.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp)
                    .background(colorResource(id = R.color.gray4))
            )
        }
        val isUserAdmin = LocalStorageService.isUserAdmin()
        // The admin flag is read directly when this function runs; the error count is collected
        // like uiState, so the badge follows each new count.
        val errorCount by viewModel.deviceDiagnosticErrorsCount.collectAsStateWithLifecycle()
        // Placed after the weighted list, so the bar sits at the bottom of the screen. Only the
        // three other-screen callbacks are forwarded; onBackClick is not handed to the bar, and
        // the selected index passed here is 2.
        NavigationBarScreen(
            selectedIndex = 2,
            isAdminMode = isUserAdmin,
            deviceDiagnosticErrorsCount = errorCount,
            onVehicleInformationScreenClick = onVehicleInformationScreenClick,
            onDeviceInformationScreenClick =  onDeviceInformationScreenClick,
            onDeviceLogScreenClick = onDeviceLogScreenClick
            )

    }
    // Routes the system back gesture to the same onBackClick as the header button while this
    // screen is in composition. Without it, system back would bypass that callback and use the
    // default back behavior.
    BackHandler {
        onBackClick()
    }
}
