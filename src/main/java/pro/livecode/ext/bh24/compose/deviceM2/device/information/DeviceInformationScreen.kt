/*
 * Renders a read-only status view of a device from the shared view model's device-information
 * state. The state flow is collected with lifecycle awareness. On each recomposition its raw
 * fields, mostly nullable strings that hold numeric codes, are turned into localized, lowercased
 * words and colors. These fill a scrolling list of label/value rows that sits between a fixed
 * header bar and a bottom navigation bar. While the state's first-load flag is true, a dimming
 * overlay with a spinner covers the screen and swallows taps, and an effect keyed on that flag
 * asks the view model for data; back navigation and the navigation bar's actions go to the
 * caller's callbacks.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM2.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView

/**
 * Holds no state of its own apart from the scroll position: every value shown comes from
 * viewModel, and every navigation step is handed to one of the three callbacks. With their empty
 * defaults, the header button, the system back gesture and the navigation bar's actions do
 * nothing.
 */
@Composable
fun DeviceInformationScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = {},
    onSettingsScreenClick: () -> Unit = {},
    onDeviceLogScreenClick: () -> Unit = {}
) {
    // collectAsStateWithLifecycle collects only while the hosting lifecycle is at least STARTED,
    // and the by delegate reads the latest value, so each new emission recomposes the code that
    // reads uiState. Every row below reads this single snapshot, so all values in one frame come
    // from the same state object.
    val uiState by viewModel.deviceInformationUiState.collectAsStateWithLifecycle()
    // Remembered so the list keeps its scroll offset when new state triggers a recomposition. It
    // is attached only to the middle column, so the header bar and the navigation bar never
    // scroll.
    val scrollState = rememberScrollState()

    // The Box stacks its children in declaration order. The page column comes first, and the
    // loading overlay is drawn after it, on top; because the overlay is fillMaxSize, it covers the
    // whole page.
    Box(contentAlignment = Alignment.TopStart) {
        // The page fills the screen on a gray background. The header row and the spacer take their
        // natural height, and the navigation bar takes its own. Because the list column below is
        // weighted, it receives whatever height remains, which keeps the navigation bar pinned to
        // the bottom however long the list gets.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = R.color.gray1)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header spans the full width. background comes before padding in the chain, so
            // the blue color also fills the 10dp top and bottom padding. Back button and title are
            // laid out left to right and centered vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.blue1))
                    .padding(top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //Back button
                Button(
                    onClick = { onBackClick() }
                ) {
                    // The button's only content is the back icon, and a click simply calls
                    // onBackClick. The system back gesture is routed to the same callback by the
                    // BackHandler at the end of this function.
                    DeviceInformationBackIcon()
                }
                // The title string is looked up through the current Context on each recomposition
                // of the header. The style fixes white 20sp text on the blue bar, with a 5dp gap
                // after the button.
                ResponsiveTextView(
                    modifier = Modifier.padding(start = 5.dp),
                    text = LocalContext.current.getString(R.string.device_information_errors_text),
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.white1),
                        fontSize = 20.sp
                    )
                )
            }
            // Fixed 10dp gap between the header bar and the framed list.
            Spacer(modifier = Modifier.height(10.dp))
            // widthIn(max = 600.dp) before fillMaxWidth caps the list at 600dp, so it fills narrow
            // screens and stays centered on wide ones through the parent's CenterHorizontally. For
            // example, it is 360dp wide on a 360dp screen and 600dp wide on a 900dp one. border
            // and padding come after verticalScroll, so they wrap the scrolled content: the gray
            // frame and the 10dp inset move with the list rather than staying on the viewport.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .weight(1F)
                    .verticalScroll(scrollState)
                    .border(1.dp, colorResource(R.color.gray4))
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //Device runtime
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every data row follows this pattern. A 16sp label has weight 1, and the
                    // value has weight 0.8, so the row width is split 1 : 0.8, about 56% to 44%.
                    // Worked example: a 360dp list, less its 10dp padding on each side and the
                    // row's 10dp start padding, leaves 330dp, which gives the label about 183dp
                    // and the value about 147dp. The white background is applied before the
                    // padding, so it covers the padding too.
                    Text(
                        text = LocalContext.current.getString(R.string.device_runtime_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The elvis fallback applies only to null; then the no-data text appears,
                    // lowercased by Kotlin's locale-independent lowercase(). A non-null value,
                    // even an empty string, is shown exactly as held, so an empty runtime renders
                    // as a blank cell. Only the fallback is lowercased, never the state value.
                    Text(
                        text = uiState.deviceRuntime
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                // fillMaxWidth fixes the width to the full inner width of the list first, and
                // size(1.dp) cannot shrink it below that fixed constraint, so only the height
                // becomes 1dp. The result is a 1dp gray rule between rows, and the same divider
                // follows every row below.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Device time
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.device_datetime_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The device time is shown exactly as the state holds it, with no parsing,
                    // time-zone handling or formatting here. Any change to how it looks has to
                    // happen where the string in the state is produced.
                    Text(
                        text = uiState.deviceTime
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //IMEI number
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.imei_number_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The IMEI text is displayed verbatim, with no grouping or validation. A value
                    // of the wrong length is shown as it arrives, and only null switches to the
                    // no-data text.
                    Text(
                        text = uiState.imeiNumber
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //ICCID number
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.iccid_number_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // Same verbatim display for the ICCID. A long identifier wraps inside the
                    // value cell, which is about 44% of the row width, so the row can grow taller
                    // than its neighbours.
                    Text(
                        text = uiState.iccIdNumber
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //SW version
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.sw_version_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The software version string is shown unchanged. Its case is kept because
                    // lowercase() applies only to the fallback text.
                    Text(
                        text = uiState.swVersion
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //HW version
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.hw_version_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The hardware version is shown unchanged, following the same null-only
                    // fallback rule as the software version above.
                    Text(
                        text = uiState.hwVersion
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Serial number
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.serial_number_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The serial number is shown verbatim; an empty string renders as a blank cell
                    // rather than as the no-data text.
                    Text(
                        text = uiState.serialNumber
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Power
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.power_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The line break falls before .lowercase(), but the call still binds to the
                    // getString result. So, as in the other rows, only the fallback is lowercased,
                    // and a present power value keeps its case.
                    Text(
                        text = uiState.power ?: LocalContext.current.getString(R.string.no_data_text)
                            .lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Battery
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.battery_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // The battery value is shown as held, with no unit or percentage added by this
                    // code and no color change for low values: it is always blue2.
                    Text(
                        text = uiState.battery
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Ignition
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.ignition_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // Ignition arrives as a string code and is matched by exact String equality.
                    // Only "1" gives on and only "0" gives off. null, "", " 1", "01" or any other
                    // text falls to else and shows the no-data text.
                    val ignitionValue = when (uiState.ignition) {
                        "1" -> LocalContext.current.getString(R.string.on_text).lowercase()
                        "0" -> LocalContext.current.getString(R.string.off_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // Unlike the other value cells, this one pads 8dp at both top and bottom
                    // instead of 10dp at the top only, so the ignition row's height differs
                    // slightly from its neighbours. Its color is blue2 for every state.
                    Text(
                        text = ignitionValue,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 8.dp, bottom = 8.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Accelerometer
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.accelerometer_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp
                    )
                    // Accelerometer codes, matched as exact strings: "0" standing, "1" movement,
                    // "2" error, "3" self-test error. Anything else, null included, shows the
                    // no-data text. The color when below repeats the same codes, so both must be
                    // kept in step when a code is added.
                    val accelerometerValue = when (uiState.accelerometer) {
                        "0" -> LocalContext.current.getString(R.string.standing_text).lowercase()
                        "1" -> LocalContext.current.getString(R.string.movement_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.error_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.selftest_error_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // "2" and "3" share red1, so both error states look alike except for their
                    // text. "0" and the else branch are both blue2, so a standing sensor and
                    // missing data differ only in wording. Movement is the only green state.
                    Text(
                        text = accelerometerValue,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.accelerometer) {
                                "0" -> R.color.blue2
                                "1" -> R.color.green2
                                "2" -> R.color.red1
                                "3" -> R.color.red1
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //GSM title
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .padding(top = 15.dp, bottom = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The section title row has no white background and no weights. Bold 16sp text
                    // with 15dp above and 5dp below sets the GSM group apart, and no divider
                    // follows it, so the first GSM row sits directly under the heading.
                    Text(
                        text = LocalContext.current.getString(R.string.gsm_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                //GSM module
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.gsm_module_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // GSM module codes "0" to "4" map to off, on, working, internet activation and
                    // internet activated. The off/on here use the off_1/on_1 resources, not the
                    // on/off pair used for ignition, so the two rows can be worded differently per
                    // language. Code "4" also changes the server row's message for its code "0".
                    val gsmModuleValue = when (uiState.gsmModule) {
                        "0" -> LocalContext.current.getString(R.string.off_1_text).lowercase()
                        "1" -> LocalContext.current.getString(R.string.on_1_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.works_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.internet_activation_text).lowercase()
                        "4" -> LocalContext.current.getString(R.string.internet_activated_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // Color per code: "0" red1, "1" and "2" black1, "3" green2, "4" blue2. Unknown
                    // or null codes share blue2 with "4", so only the text tells activated from
                    // missing.
                    Text(
                        text = gsmModuleValue,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.gsmModule) {
                                "0" -> R.color.red1
                                "1" -> R.color.black1
                                "2" -> R.color.black1
                                "3" -> R.color.green2
                                "4" -> R.color.blue2
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Signal level
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.signal_level_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // A null signal level is coerced to 0, so missing data shows "not available"
                    // rather than no data. The branches are tested top to bottom, and the first
                    // match wins. 99 is listed before in 23..999, so 99 reads "not available" even
                    // though it lies in that range. Worked cases: 15 gives good, 5 gives weak, 30
                    // gives great, and -3 or 1200 fall to else and show no data.
                    val signalLevelValue = when (uiState.signalLevel ?: 0) {
                        0 -> LocalContext.current.getString(R.string.not_available_text).lowercase()
                        99 -> LocalContext.current.getString(R.string.not_available_text).lowercase()
                        in 1..10 -> LocalContext.current.getString(R.string.weak_text).lowercase()
                        in 11..22 -> LocalContext.current.getString(R.string.good_text).lowercase()
                        in 23..999 -> LocalContext.current.getString(R.string.great_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    Text(
                        text = signalLevelValue,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.signalLevel ?: 0) {
                                // Colors follow the same order: 0 and 99 red1, 1..10 black1,
                                // 11..22 green2, 23..999 blue2. Negative values and values above
                                // 999 reach else, which is also blue2, so out-of-range readings
                                // differ from a great signal only in their text. Example: 99 is
                                // red1 because its branch precedes the range.
                                0 -> R.color.red1
                                99 -> R.color.red1
                                in 1..10 -> R.color.black1
                                in 11..22 -> R.color.green2
                                in 23..999 -> R.color.blue2
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //SIM card 1
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.sim_card_1_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // SIM status codes, matched as exact strings: "0" not available, "1" home
                    // network, "2" network search, "3" no registration, "5" roaming, "6" PIN
                    // error. There is no "4" branch, so "4", like any other unlisted code or null,
                    // shows the no-data text.
                    val simCard1Value = when (uiState.simCard1) {
                        "0" -> LocalContext.current.getString(R.string.not_available_text).lowercase()
                        "1" -> LocalContext.current.getString(R.string.home_network_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.network_search_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.no_registration_text).lowercase()
                        "5" -> LocalContext.current.getString(R.string.roaming_text).lowercase()
                        "6" -> LocalContext.current.getString(R.string.pin_error_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // Color per SIM code: "3" and "6" red1, "2" and "5" green2, "1" blue2, "0"
                    // black1. Unlisted codes, "4" included, get blue2, the same as the home
                    // network state.
                    Text(
                        text = simCard1Value,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.simCard1) {
                                "0" -> R.color.black1
                                "1" -> R.color.blue2
                                "2" -> R.color.green2
                                "3" -> R.color.red1
                                "5" -> R.color.green2
                                "6" -> R.color.red1
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //SIM card 2
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.sim_card_2_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Same mapping as SIM card 1, reading the second slot's field. The text and
                    // color whens are written out again here, so any change to the SIM codes has
                    // to be made in all four places.
                    val simCard2Value = when (uiState.simCard2) {
                        "0" -> LocalContext.current.getString(R.string.not_available_text).lowercase()
                        "1" -> LocalContext.current.getString(R.string.home_network_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.network_search_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.no_registration_text).lowercase()
                        "5" -> LocalContext.current.getString(R.string.roaming_text).lowercase()
                        "6" -> LocalContext.current.getString(R.string.pin_error_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // Colors for the second SIM slot, identical code by code to the first slot's
                    // color mapping.
                    Text(
                        text = simCard2Value,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.simCard2) {
                                "0" -> R.color.black1
                                "1" -> R.color.blue2
                                "2" -> R.color.green2
                                "3" -> R.color.red1
                                "5" -> R.color.green2
                                "6" -> R.color.red1
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Server communication
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.server_communication_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Code "0" is the only case that reads a second field. If the GSM module
                    // reports "4", the message asks the user to check the settings; with any other
                    // GSM value, including null, it shows not available. Codes "1" to "3" map to
                    // establishing, established and successful exchange. For example, server "0"
                    // with GSM "4" gives the settings hint, while server "0" with GSM "2" gives
                    // not available.
                    val serverCommMessage = when (uiState.serverCommunication) {
                        "0" -> when (uiState.gsmModule) {
                            "4" -> LocalContext.current.getString(R.string.сheck_settings_text).lowercase()
                            else -> LocalContext.current.getString(R.string.not_available_text).lowercase()
                        }

                        "1" -> LocalContext.current.getString(R.string.establishing_connection_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.connection_established_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.successful_exchange_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // The color depends only on the server code and ignores gsmModule, so both "0"
                    // messages are red1. "1" and "2" are black1, and "3" is blue2 like the
                    // fallback.
                    Text(
                        text = serverCommMessage,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.serverCommunication) {
                                "0" -> R.color.red1
                                "1" -> R.color.black1
                                "2" -> R.color.black1
                                "3" -> R.color.blue2
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Navigation title
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .padding(top = 15.dp, bottom = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The navigation section heading matches the GSM heading's style: bold, no
                    // background and no divider after it.
                    Text(
                        text = LocalContext.current.getString(R.string.navigation_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                //Navigation module
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.navigation_module_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Navigation module codes "0" to "3" map to off, on, satellite search and
                    // satellites found, reusing the off_1/on_1 wording of the GSM row. Other
                    // values show the no-data text.
                    val navigationModuleValue = when (uiState.navigationModule) {
                        "0" -> LocalContext.current.getString(R.string.off_1_text).lowercase()
                        "1" -> LocalContext.current.getString(R.string.on_1_text).lowercase()
                        "2" -> LocalContext.current.getString(R.string.satellite_search_text).lowercase()
                        "3" -> LocalContext.current.getString(R.string.satellites_found_text).lowercase()
                        else -> LocalContext.current.getString(R.string.no_data_text).lowercase()
                    }
                    // Color per navigation code: "0" red1, "1" black1, "2" green2, "3" blue2.
                    // Unknown codes are blue2 as well.
                    Text(
                        text = navigationModuleValue,
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(
                            when (uiState.navigationModule) {
                                "0" -> R.color.red1
                                "1" -> R.color.black1
                                "2" -> R.color.green2
                                "3" -> R.color.blue2
                                else -> R.color.blue2
                            }
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Satellites
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.satellites_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // The satellite count is shown as text and is not parsed, so this code does
                    // not check it against the navigation module state; "0" satellites can appear
                    // next to "satellites found".
                    Text(
                        text = uiState.satellites
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Latitude
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.latitude_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Latitude is shown exactly as received, with no rounding, hemisphere letter
                    // or validation added here.
                    Text(
                        text = uiState.latitude
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Longitude
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.longitude_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Longitude is shown exactly as received, in the same way as latitude.
                    Text(
                        text = uiState.longitude
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Speed
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.speed_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Speed is displayed as the raw state string; this code appends no unit and
                    // converts nothing.
                    Text(
                        text = uiState.speed
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //Course
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.course_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // Course is displayed as the raw state string, with no degree sign or compass
                    // direction derived here.
                    Text(
                        text = uiState.course
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
                //System
                Row(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.white1))
                        .padding(start = 10.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.system_text),
                        modifier = Modifier
                            .weight(1F)
                            .padding(top = 10.dp),
                        fontSize = 16.sp,
                    )
                    // The system value is shown verbatim; only null switches to the lowercased
                    // no-data text.
                    Text(
                        text = uiState.system
                            ?: LocalContext.current.getString(R.string.no_data_text).lowercase(),
                        modifier = Modifier
                            .weight(0.8F)
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.blue2)
                    )
                }
                // The closing divider gives the last row the same rule as the others. The list
                // column ends after it, so the NavigationBarScreen call that follows sits below
                // the weighted list, outside the scroll. It receives the literal 0 and the two
                // navigation callbacks unchanged.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(1.dp)
                        .background(color = colorResource(R.color.gray4)))
            }
            // Navigation bar
            NavigationBarScreen(
                0,
                onSettingsScreenClick = onSettingsScreenClick,
                onDeviceLogScreenClick = onDeviceLogScreenClick
            )
        }
        // The overlay exists only while the state's first-load flag is true. When the flag turns
        // false, the next recomposition removes it, and the list beneath becomes reachable again.
        if (uiState.isFirstTimeLoading) {
            // fillMaxSize inside the Box makes the 20% black layer cover the whole page, header
            // and navigation bar included. Because it is drawn last and carries its own pointer
            // handler, presses land on it rather than on the buttons beneath. Its onPress only
            // waits for the press to end and triggers nothing.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .background(color = Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Disabling interaction
                        detectTapGestures(onPress = { tryAwaitRelease() })
                    }
            ) {
                // A 30dp by 30dp indeterminate spinner, centered by the column's arrangement, in
                // the theme's primary color over a 20% black track.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .height(30.dp)
                        .width(30.dp),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = Color.Black.copy(alpha = 0.2f)
                )
            }
        }
    }

    // The effect starts on first composition and restarts each time isFirstTimeLoading changes
    // value. It does not restart on other state changes, so a flag that stays true leads to one
    // request, not one per recomposition.
    LaunchedEffect(key1 = uiState.isFirstTimeLoading) {
        // The check is needed because the effect also restarts when the flag turns false; in that
        // run nothing is requested.
        if (uiState.isFirstTimeLoading) {
            // Data is requested from the view model only on a run where the flag is true. The
            // overlay above stays up until the state reports the flag as false.
            viewModel.requestData()
        }
    }

    // System back press goes to onBackClick
    BackHandler { onBackClick() }
}
