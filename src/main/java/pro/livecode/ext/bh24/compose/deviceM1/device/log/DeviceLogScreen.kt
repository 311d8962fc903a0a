package pro.livecode.ext.bh24.compose.deviceM1.device.log

import android.app.Application
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * A composable function that displays a screen for managing and viewing device logs.
 * Allows the user to view logs, send log-related commands, toggle watch mode, clear logs, save logs to file,
 * and navigate to other screens within the app.
 *
 * The screen includes the following functionalities:
 * - Displays logs in a scrollable text field.
 * - Sends log-related commands (e.g., device-related log commands).
 * - Toggles the watch mode, which automatically scrolls to the latest log message.
 * - Allows clearing the log.
 * - Saves the log to a file and notifies the user with a toast.
 * - Navigates to other screens such as vehicle information, diagnostic information, and device information.
 *
 * @param viewModel The ViewModel that provides the logic and state for the device logs.
 * @param onBackClick Callback invoked when the back button is clicked.
 * @param onDiagnosticInformationScreenClick Callback invoked when navigating to the diagnostic information screen.
 * @param onVehicleInformationScreenClick Callback invoked when navigating to the vehicle information screen.
 * @param onDeviceInformationScreenClick Callback invoked when navigating to the device information screen.
 */
@Composable
fun DeviceLogScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = {},
    onDiagnosticInformationScreenClick: () -> Unit = {},
    onVehicleInformationScreenClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state value recomposes
    // the screen.
    val uiState by viewModel.logUiState.collectAsStateWithLifecycle()
    val deviceDiagnosticErrorsCount by viewModel.deviceDiagnosticErrorsCount.collectAsStateWithLifecycle()
    // Captured during composition because LocalContext.current cannot be read inside the
    // non-composable onClick lambda of the Save button.
    val context = LocalContext.current
    // State for the main scrollable area of the screen
    val scrollState = rememberScrollState()
    // State for the log text field to automatically scroll when in watch mode
    val logScrollState = rememberScrollState()

    // Main screen column, vertically scrollable
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState) // Make the whole screen scrollable
            .background(colorResource(R.color.gray1)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top bar with back button and title
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.blue1))
                .padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Goes through onBackClick just like the BackHandler at the end of this function; a
            // change to back handling must keep both paths in step.
            Button(onClick = { onBackClick() }) {
                // Back arrow, tinted white like the other header icons.
                DeviceLogBackIcon()
            }

            // The title is read through the composition's context on every recomposition, just
            // like the other labels on this screen.
            Text(
                text = LocalContext.current.getString(R.string.log_text),
                modifier = Modifier.padding(start = 5.dp),
                color = colorResource(R.color.white1),
                fontSize = 20.sp
            )
        }

        // Content column with the log fields and controls
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(colorResource(R.color.blue1))
                .border(1.dp, colorResource(R.color.blue1), RoundedCornerShape(10.dp))
                .padding(10.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Read-only log text field with its own scroll state
            BasicTextField(
                value = TextFieldValue(uiState.log),
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.89f)
                    .padding(bottom = 10.dp)
                    .verticalScroll(logScrollState),
                readOnly = true,
                singleLine = false,
                maxLines = Int.MAX_VALUE
            )

            // Row to display total received and sent counts below the log text field
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Label and count are joined with ": ", so a received count of 12 shows as the
                // received_text label followed by ": 12".
                Text(
                    text = LocalContext.current.getString(R.string.received_text) + ": " + uiState.received,
                    color = colorResource(R.color.white1)
                )

                // Built the same way as the received count, so the two read as a matching pair at
                // opposite ends of the row.
                Text(
                    text = LocalContext.current.getString(R.string.sent_text) + ": " + uiState.sent,
                    color = colorResource(R.color.white1)
                )
            }

            // Row with text field for sending log commands and send button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Text field for typing log commands
                Column(
                    modifier = Modifier
                        .background(colorResource(R.color.white1))
                        .weight(1f)
                        .padding(horizontal = 5.dp)
                        .height(30.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Controlled field: it always shows uiState.inputText, and each keystroke only
                    // takes effect once onLogInputTextChange updates that state.
                    BasicTextField(
                        value = uiState.inputText,
                        onValueChange = { viewModel.onLogInputTextChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = Color.Black, fontSize = 14.sp),
                        singleLine = true
                    )
                }

                // Send button for sending log commands
                Button(
                    onClick = {
                        viewModel.onLogSendClick()
                    },
                    modifier = Modifier.padding(start = 10.dp),
                    shape = MaterialTheme.shapes.extraSmall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.blue2),
                        contentColor = Color.White
                    )
                ) {
                    DeviceLogForwardIcon()
                }
            }
        }

        // Row with watch mode checkbox and clear button
        Row(
            modifier = Modifier.padding(start = 10.dp, end = 20.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checkbox for enabling/disabling watch mode
            Checkbox(
                checked = uiState.isWatchMode,
                onCheckedChange = { viewModel.onLogWatchModeChange(it) }
            )

            // The label is plain text, so tapping it does not toggle the checkbox; only the box
            // itself changes watch mode.
            Text(
                text = LocalContext.current.getString(R.string.watch_text),
                fontSize = 13.sp
            )

            // Fixed gap so the Clear button does not sit directly against the watch label.
            Spacer(Modifier.width(10.dp))

            // Button to clear the log
            TextButton(onClick = { viewModel.onClearLogClick() }) {
                // Clearing changes uiState.log, which also restarts the auto-scroll effect below.
                DeviceLogDeleteIcon()
            }

            // Weighted spacer takes the remaining width and pushes the fixed 150 dp Save button to
            // the end of the row.
            Spacer(Modifier.weight(1f))

            // Button to save the log to a file
            Button(
                onClick = {
                    viewModel.saveLogToFile(context)

                    Toast.makeText(
                        context,
                        context.getString(R.string.file_successfully_saved_to_downloads_text),
                        Toast.LENGTH_LONG
                    ).show()
                },
                modifier = Modifier.width(150.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                )
            ) {
                DeviceLogSaveText()
            }
        }

        // Navigation bar screen with various tabs for diagnostic, vehicle, device, etc.
        NavigationBarScreen(
            selectedIndex = 3,
            isAdminMode = LocalStorageService.isUserAdmin(),
            deviceDiagnosticErrorsCount = deviceDiagnosticErrorsCount,
            onVehicleInformationScreenClick = onVehicleInformationScreenClick,
            onDiagnosticInformationScreenClick = onDiagnosticInformationScreenClick,
            onDeviceInformationScreenClick = onDeviceInformationScreenClick
        )
    }

    // Automatically scroll to the bottom when in watch mode
    LaunchedEffect(uiState.log) {
        // The effect is keyed only on uiState.log, so it restarts on every log change and cancels
        // any scroll still animating; switching watch mode on does not scroll until the next log
        // change arrives.
        if (uiState.isWatchMode) {
            // Scrolls the inner log field, not the whole screen, to its current maximum offset, so
            // the newest lines at the bottom come into view.
            logScrollState.animateScrollTo(logScrollState.maxValue)
        }
    }

    // Routes the system back gesture to the same callback as the top-bar button, so both exits
    // behave identically instead of using the default back dispatch.
    BackHandler(
        onBack = { onBackClick() }
    )
}


/*** Preview ***/

@Preview(
    name = "Device log screen in vertical portrait mode",
    device = "spec:width=411dp,height=891dp",
    showBackground = true
)
/**
 * Phone-sized preview built on the preview view model, so it needs no device connection.
 */
@Composable
fun DeviceLogScreenPreview() {
    // The theme wrapper provides the MaterialTheme shapes that the buttons use; without it the
    // preview would fall back to default shapes.
    BH24Theme {
        // A fresh view model over a bare Application is passed, and all navigation callbacks keep
        // their empty defaults.
        DeviceLogScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * Uses the library's Devices.TABLET specification rather than an explicit size.
 */
@Preview(
    name = "Device log screen in vertical landscape mode",
    device = Devices.TABLET,
    showBackground = true
)
@Composable
fun DeviceLogScreenHorizontalPreview() {
    BH24Theme {
        DeviceLogScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * Explicit 675 x 1024 dp specification at 440 dpi, between the phone and tablet previews.
 */
@Preview(
    name = "Device log screen in tables mode",
    device = "spec:width=675dp,height=1024dp,dpi=440",
    showBackground = true
)
@Composable
fun DeviceLogScreenTabletPreview() {
    BH24Theme {
        DeviceLogScreen(DeviceSharedViewModel(Application()))
    }
}
