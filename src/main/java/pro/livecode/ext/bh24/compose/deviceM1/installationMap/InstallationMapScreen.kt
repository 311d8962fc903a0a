/*
 * Draws a device list screen: a top bar with back and calendar buttons, a card with the view
 * model's current page of items and a pager, send and save actions for selected items, a
 * date-range dialog and a warning overlay. All data comes from model.uiState. The screen only
 * reads that state and calls view model methods, and new state recomposes it. Picking a range
 * takes several steps: the calendar button asks the model to show the dialog, closing it clears
 * isViewCalendar, and the LaunchedEffect keyed on that flag copies the picker's range into local
 * state and reloads page 1. Later page changes reuse that stored range.
 */
package pro.livecode.ext.bh24.compose.deviceM1.installationMap

import android.icu.util.Calendar
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.dialog.WarningDialogScreen
import pro.livecode.ext.bh24.compose.pager.PagerScreen
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Every parameter has a default, so the previews can call this with no arguments. The default
 * model comes from viewModel(), which is scoped to the nearest ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InstallationMapScreen(model: InstallationMapViewModel = viewModel(), onBackClick: () -> Unit = {}, onDetailInfoClick: (DeviceDataEntity) -> Unit = {}) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // emitted in the background is picked up when the screen starts again.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A new Calendar is built on every recomposition, but only its first value is used, because
    // remember and rememberDateRangePickerState read it only on first composition. Setting
    // DAY_OF_MONTH keeps the time of day: on the 17th at 14:30 it becomes the 1st at 14:30.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    // The single argument is the initial start date, so the picker opens with a start on the first
    // of the month and no end. The effect below treats that as no range until an end is also
    // picked.
    val datePickerState =
        rememberDateRangePickerState(
            calendar.timeInMillis)
    // These two hold the range last applied by the effect, and both start at the same
    // first-of-month instant. The pager and the dialog's dismiss path read them.
    val selectedStartDate = remember { mutableLongStateOf(calendar.timeInMillis) }
    val selectedEndDate = remember { mutableLongStateOf(calendar.timeInMillis) }
    // Whether the last close took a range; a cancelled pick goes back to it
    val isRangeApplied = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.gray1)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.blue1))
                    .padding(top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,){
                // What going back does is left to the caller through onBackClick.
                Button(
                    onClick = onBackClick,
                ){
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colorResource(R.color.white1))
                }
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = context.getString(R.string.installation_map_text),
                    color = colorResource(R.color.white1),
                    fontSize = 20.sp,
                )
                // The weighted spacer takes the free width and pushes the calendar button to the
                // far end of the bar.
                Spacer(modifier = Modifier.weight(1f))
                // This only asks the model to show the calendar. The dialog appears when
                // uiState.isViewCalendar becomes true.
                Button(
                    onClick = {
                        model.showCalendar()
                    },
                ){
                    Icon(painter = painterResource(R.drawable.calendar_today), contentDescription = null, tint = colorResource(R.color.white1))
                }
            }
            Spacer(modifier = Modifier.size(15.dp))
            // widthIn caps the card at 600 dp, so on wide screens it stays narrow and the outer
            // column centres it.
            Column(modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,

                        )
                )
                .background(colorResource(R.color.white1)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                Column(modifier = Modifier
                    .background(colorResource(R.color.gray2)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start){
                    // The header has three cells of equal weight. The disabled, unchecked checkbox
                    // with a no-op callback is only a column heading, so it can't be toggled.
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 10.dp),
                            text = context.getString(R.string.model_date_text),
                            fontSize = 15.sp,
                        )
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            text = context.getString(R.string.information_text),
                            textAlign = TextAlign.Center,
                        )
                        Checkbox(
                            modifier = Modifier.weight(1f),
                            enabled = false,
                            checked = false,
                            onCheckedChange = { },
                        )

                    }
                }
                // An empty list also hides the pager and the buttons, so the page can't be changed
                // here until a reload brings items.
                if (uiState.items.isEmpty()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 15.dp),
                        text = context.getString(R.string.no_data_text),
                        color = colorResource(R.color.gray3),
                        textAlign = TextAlign.Center,
                        fontSize = 17.sp,
                        )
                }
                else {
                    // weight(1f) gives the list only the height left in the card, which keeps the
                    // pager and buttons visible below it.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(start = 10.dp)
                    ) {
                        // Each row gets its index and the whole uiState and looks up its own entry.
                        items(uiState.items.size) {
                            InstallationMapItem(it, uiState, onDetailInfoClick, model)

                        }
                    }
                    Spacer(modifier = Modifier.size(10.dp))
                    // limit = 10 goes to PagerScreen as the page size, and the lambda gets the
                    // chosen page number. The branch tests the picker's current selection but
                    // fetches with the stored range the effect last applied, not the picker's
                    // values.
                    PagerScreen(currentPageNumber = uiState.currentPage, totalCount = uiState.totalItemsCount, limit = 10){currentPage ->
                        if (datePickerState.selectedStartDateMillis != null && datePickerState.selectedEndDateMillis != null) {
                            model.getDevicesByData(selectedStartDate.longValue, selectedEndDate.longValue, currentPage)
                        }
                        else {
                            model.getDevicesData(currentPage)
                        }
                    }
                    Spacer(modifier = Modifier.size(10.dp))
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom){
                        // Both action buttons check the selection first. With none selected they
                        // show the warning overlay instead of acting.
                        Button(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 5.dp),
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                disabledContainerColor = colorResource(R.color.gray3),
                                containerColor = colorResource(R.color.blue1),
                                contentColor = Color.White,
                            ),
                            onClick = {
                                if (uiState.selectedItems.isEmpty()) {
                                    model.showNoItemsElectedErrorDialog()
                                }
                                else {
                                    model.shareText(context)
                                }
                            },
                        ){
                            Text(text = LocalContext.current.getString(R.string.send_text).uppercase(),
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp))
                        }
                        Button(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 5.dp),
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.blue2),
                                contentColor = Color.White,
                            ),
                            onClick = {
                                if (uiState.selectedItems.isEmpty()) {
                                    model.showNoItemsElectedErrorDialog()
                                }
                                else {
                                    // The toast is shown as soon as saveToDownloads returns. No
                                    // result from that call is read.
                                    model.saveToDownloads(context)
                                    Toast.makeText(context, context.getString(
                                        R.string.file_successfully_saved_to_downloads_text), Toast.LENGTH_LONG).show()
                                }
                            },
                        ){
                            Text(text = LocalContext.current.getString(R.string.save_text).uppercase(),
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp))
                        }
                    }
                }
            }
        }
        // Back presses and taps outside the dialog go through the same dismiss path as Cancel. The
        // stored end date is passed only while isRangeApplied is true, and null goes in its place
        // otherwise.
        if (uiState.isViewCalendar) {
            // Dismissing puts the picker back to the range last taken and hides the calendar. The
            // effect at the bottom then reloads using that range.
            DatePickerDialog(
                onDismissRequest = {
                    dismissCalendarClick(model, datePickerState, selectedStartDate.longValue, selectedEndDate.longValue.takeIf { isRangeApplied.value })
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            confirmCalendarClick(model)
                        },
                    ){
                        // Confirm reuses the save string. Its handler doesn't read the picker; the
                        // LaunchedEffect below does that once isViewCalendar turns false.
                        Text(text = LocalContext.current.getString(R.string.save_text))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            dismissCalendarClick(model, datePickerState, selectedStartDate.longValue, selectedEndDate.longValue.takeIf { isRangeApplied.value })
                        },
                    ){
                        Text(text = LocalContext.current.getString(R.string.cancel_text))
                    }
                }
            ) {
                // Picking dates changes only datePickerState. Nothing is stored or fetched until
                // the dialog closes.
                DateRangePicker(
                    state = datePickerState,
                    modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp),
                    colors = DatePickerDefaults.colors(
                        dayInSelectionRangeContainerColor = colorResource(R.color.gray3),
                    ),
                )
            }
        }
        // This overlay comes after the Column in the Box, so it is drawn over the whole screen,
        // dimmed by the translucent black.
        if (uiState.isNoItemsSelectedErrorDialogShow) {
            Column(modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The empty onPress handler makes the dimmed layer take presses, so the
                    // controls beneath can't be used while the warning shows.
                    detectTapGestures(onPress = {
                    })
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // Closing calls hideNoItemsElectedErrorDialog. The overlay stays until
                // uiState.isNoItemsSelectedErrorDialogShow is false.
                WarningDialogScreen(
                    title = context.getString(R.string.select_at_least_one_item_text),
                    onCloseEvent = {
                        model.hideNoItemsElectedErrorDialog()
                    })
            }
        }
    }
    // Keyed on isViewCalendar, this runs on first composition and again each time the value
    // changes. It only reloads when the calendar is closed. If both ends of a range are picked, it
    // stores them in selectedStartDate and selectedEndDate and fetches page 1 of that range. Otherwise it
    // fetches the unfiltered page 1.
    LaunchedEffect(uiState.isViewCalendar) {
        if (uiState.isViewCalendar.not()) {
            if (datePickerState.selectedStartDateMillis != null && datePickerState.selectedEndDateMillis != null) {
                // The non-null assertions rest on the null checks in the condition just above.
                selectedStartDate.longValue = datePickerState.selectedStartDateMillis!!
                selectedEndDate.longValue = datePickerState.selectedEndDateMillis!!
                // This flag decides what later dismissals pass: true passes the stored end date,
                // false passes null.
                isRangeApplied.value = true
                model.getDevicesByData(selectedStartDate.longValue, selectedEndDate.longValue, 1)
            }
            else {
                isRangeApplied.value = false
                model.getDevicesData(1)
            }
        }
    }
}
/**
 * 600 dp is the card's maximum width, so this preview shows the card at full size.
 */
@Preview(widthDp = 600, heightDp = 900)
@Composable
fun InstallationMapScreenPreview() {
    BH24Theme {
        InstallationMapScreen()}
    }
/**
 * The same screen at the default preview size.
 */
@Preview
@Composable
fun InstallationMapScreenTabletPreview() {
    BH24Theme {
        InstallationMapScreen()}
    }
