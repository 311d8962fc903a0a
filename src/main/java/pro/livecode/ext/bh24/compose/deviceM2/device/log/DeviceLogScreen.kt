/*
 * Renders a device log console whose content comes entirely from DeviceSharedViewModel's
 * logUiState: the log text, the received and sent counters, the input text and the watch flag.
 * Every user action is forwarded to a view-model method and does not change local state; this
 * includes typing, sending, toggling watch mode, clearing and saving. The composable keeps only
 * two scroll states of its own, one for the page and one for the log field. A LaunchedEffect keyed
 * on the log text scrolls the log field to its end while watch mode is on.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM2.device.navigationBar.NavigationBarScreen
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Back navigation reaches onBackClick two ways: through the header button and through the system
 * back gesture via BackHandler. The settings and device-information callbacks are passed unchanged
 * to the navigation bar.
 */
@Composable
fun DeviceLogScreen(
    viewModel: DeviceSharedViewModel,
    onBackClick: () -> Unit = {},
    onSettingsScreenClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
) {
    // Collection stops while the lifecycle is below STARTED, and each new emission recomposes
    // every part of the screen that reads state.
    val state by viewModel.logUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // This scroll state is separate from scrollState and belongs only to the log field, so
    // auto-scrolling in watch mode moves the log text and not the whole page.
    val scrollTextState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(colorResource(R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.blue1))
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Button(
                onClick = { onBackClick() },
            ) {
                DeviceLogBackIcon()
            }

            Text(
                text = LocalContext.current.getString(R.string.log_text),
                modifier = Modifier.padding(start = 5.dp),
                color = colorResource(R.color.white1),
                fontSize = 20.sp
            )
        }

        // This is the log panel, holding the log field above the counter row. Arrangement.Bottom
        // keeps a short log pressed against the counters.
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(colorResource(R.color.blue1))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.blue1),
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(10.dp),
            verticalArrangement = Arrangement.Bottom, // Прижимаем к низу
            horizontalAlignment = Alignment.Start
        ) {
            // A new TextFieldValue is built from state.log on every recomposition, and
            // onValueChange ignores edits. Together with readOnly, this makes the field
            // display-only. fillMaxHeight(0.89f) leaves the remaining height of the panel for the
            // counter row.
            BasicTextField(
                value = TextFieldValue(state.log),
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.89f)
                    .padding(bottom = 10.dp)
                    .verticalScroll(scrollTextState),
                readOnly = true,
                singleLine = false,
                maxLines = Int.MAX_VALUE
            )

            //Received/Sent
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Each counter is shown as its localized label, a colon and the raw value from
                // state, for example "Received: 12".
                Text(
                    text = "${context.getString(R.string.received_text)}: ${state.received}",
                    color = colorResource(R.color.white1),
                )

                Text(
                    text = "${context.getString(R.string.sent_text)}: ${state.sent}",
                    color = colorResource(R.color.white1),
                )
            }
        }

        //Text and Send button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.white1))
                    .weight(1f)
                    .padding(horizontal = 5.dp)
                    .height(30.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The field displays whatever state.inputText holds, and each keystroke is sent to
                // onLogInputTextChange. Typed text appears only after the view model writes it
                // back into logUiState.
                BasicTextField(
                    value = state.inputText,
                    onValueChange = { viewModel.onLogInputTextChange(it) },
                    modifier = Modifier
                        .weight(1f),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp
                    ),
                    singleLine = true,
                )
            }

            // Sending is left entirely to onLogSendClick. The screen neither reads nor clears the
            // input text itself.
            Button(
                onClick = { viewModel.onLogSendClick() },
                modifier = Modifier.padding(start = 10.dp),
                shape = MaterialTheme.shapes.extraSmall,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                ),
            ) {
                DeviceLogSendIcon()
            }
        }

        //Watch and save
        Row(
            modifier = Modifier
                .padding(start = 10.dp, end = 20.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox mirrors state.isWatchMode and only reports changes through
            // onLogWatchModeChange. The LaunchedEffect below reads the same flag to decide whether
            // to auto-scroll.
            Checkbox(
                checked = state.isWatchMode,
                onCheckedChange = { viewModel.onLogWatchModeChange(it) },
            )

            Text(
                text = context.getString(R.string.watch_text),
                fontSize = 13.sp
            )

            Spacer(modifier = Modifier.width(10.dp))

            // Clearing is delegated to the view model, and the log field empties once state.log
            // changes.
            TextButton(
                onClick = { viewModel.onClearLogClick() },
            ) {
                DeviceLogClearIcon()
            }

            // This weighted spacer takes all leftover width, pushing the fixed 150 dp save button
            // to the row's right end.
            Spacer(modifier = Modifier.weight(1f))

            // saveLogToFile receives the composition's Context, and the toast is built and shown
            // after that call returns, inside the same click handler.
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
                DeviceLogSaveLabel()
            }
        }

        //Navigation bar
        NavigationBarScreen(
            selectedIndex = 2,
            onSettingsScreenClick = onSettingsScreenClick,
            onDeviceInformationScreenClick = onDeviceInformationScreenClick,
        )
    }

    // Keyed on state.log, the effect restarts whenever the log text changes. A restart cancels any
    // running scroll animation and animates to the current maxValue. Turning watch mode on does
    // not scroll by itself; the next change to the log does. With watch mode off, the user's
    // scroll position is left alone.
    LaunchedEffect(state.log) {
        if (state.isWatchMode) {
            scrollTextState.animateScrollTo(scrollTextState.maxValue)
        }
    }

    // Routes the system back action to the same callback as the header button.
    BackHandler(onBack = { onBackClick() })
}

/**
 * This preview and the two below each wrap a preview-content composable in BH24Theme. They differ
 * only in size: the default size, 640 by 360 dp for landscape, and 1000 by 700 dp for a tablet.
 */
@Preview(showBackground = true)
@Composable
fun DeviceLogScreenPreview() {
    BH24Theme {
        DeviceLogScreenPreviewContent()
    }
}

@Preview(showBackground = true, widthDp = 640, heightDp = 360)
@Composable
fun DeviceLogScreenHorizontalPreview() {
    BH24Theme {
        DeviceLogScreenHorizontalPreviewContent()
    }
}

@Preview(showBackground = true, widthDp = 1000, heightDp = 700)
@Composable
fun DeviceLogScreenTabletPreview() {
    BH24Theme {
        DeviceLogScreenTabletPreviewContent()
    }
}
