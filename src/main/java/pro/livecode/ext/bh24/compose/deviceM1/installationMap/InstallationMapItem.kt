package pro.livecode.ext.bh24.compose.deviceM1.installationMap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.InstallationMapViewState

/**
 * One row of the installation list under the header "model/date · information · checkbox": the
 * vehicle model and registration time, an info button opening the record's details, and a
 * checkbox ticking the record for share and save. Each part takes one third of the row.
 */
@Composable
internal fun InstallationMapItem(
    index: Int,
    uiState: InstallationMapViewState,
    onDetailInfoClick: (DeviceDataEntity) -> Unit,
    model: InstallationMapViewModel
) {
    val item = uiState.items[index]
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.vehicleModel,
                modifier = Modifier.padding(top = 10.dp),
                color = colorResource(R.color.blue2),
                fontSize = 15.sp,
            )
            Text(
                text = UtilsService.unixTimeToDateTimeString(item.registrationDateTime),
                modifier = Modifier.padding(bottom = 10.dp),
                color = colorResource(R.color.gray3),
                fontSize = 15.sp,
            )
        }
        IconButton(
            onClick = { onDetailInfoClick(item) },
            modifier = Modifier.weight(1f)
        ) {
            Icon(
                painter = painterResource(R.drawable.data_information),
                contentDescription = LocalContext.current.getString(R.string.information_text)
            )
        }
        Checkbox(
            modifier = Modifier.weight(1f),
            checked = uiState.selectedItems.contains(item.id),
            onCheckedChange = { model.onItemCheckedChange(item.id) },
        )
    }
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .size(1.dp)
            .background(colorResource(R.color.gray4))
    )
}

/**
 * Date picker confirm: closes the calendar; the screen then applies the picked range.
 */
internal fun confirmCalendarClick(model: InstallationMapViewModel) {
    model.hideCalendar()
}

/**
 * Date picker cancel and dismiss request: drops the picked range, putting the picker back to the
 * range last taken (no end when none was), and closes the calendar.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun dismissCalendarClick(model: InstallationMapViewModel, datePickerState: DateRangePickerState, start: Long, end: Long?) {
    datePickerState.setSelection(start, end)
    model.hideCalendar()
}
