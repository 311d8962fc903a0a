package pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun NavigationBarScreen(
    selectedIndex: Int = 0,
    onSelectItem: (Int) -> Unit = {},
    isAdminMode: Boolean = true,
    deviceDiagnosticErrorsCount: Int = 0,

    onVehicleInformationScreenClick: () -> Unit = {},
    onDiagnosticInformationScreenClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
    onDeviceLogScreenClick: () -> Unit = {}
) {
    // The order of this list fixes each item's index, which the selection check and the click
    // mapping below both rely on: vehicle 0, device 1, diagnostic 2, log 3.
    val items = listOf(LocalContext.current.getString(R.string.menu_bottom_vehicle_text),
        LocalContext.current.getString(R.string.menu_bottom_device_text),
        LocalContext.current.getString(R.string.menu_bottom_diagnostic_text),
        LocalContext.current.getString(R.string.menu_bottom_log_text))
    // Items that are only shown in admin mode
    val adminItems = listOf(LocalContext.current.getString(R.string.menu_bottom_log_text))

    NavigationBar(
        containerColor = colorResource(id = R.color.blue1)
    ) {
        // Hidden items are skipped but not removed, so visible items keep their index from the
        // full list. With admin mode off, the log item is left out and the others stay 0 to 2.
        items.forEachIndexed { index, item ->
            if (isAdminMode || !adminItems.contains(item)) {
                // selectedIndex uses full-list positions. A value of 3 with admin mode off selects
                // no visible item.
                val selected = index == selectedIndex
                // The click lambda is keyed on the index and every callback, so a changed callback
                // replaces the old one. onSelectItem runs before the screen callback.
                NavigationBarItem(
                    selected = selected,
                    onClick = remember(onSelectItem, index, onVehicleInformationScreenClick, onDeviceInformationScreenClick, onDiagnosticInformationScreenClick, onDeviceLogScreenClick) {
                        {
                            onSelectItem(index)
                            when (index) {
                                0 -> onVehicleInformationScreenClick()
                                1 -> onDeviceInformationScreenClick()
                                2 -> onDiagnosticInformationScreenClick()
                                3 -> onDeviceLogScreenClick()
                            }
                        }
                    },
                    icon = { NavigationBarItemIcon(index, item, deviceDiagnosticErrorsCount) },
                    label = { NavigationBarItemLabel(item) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = colorResource(id = R.color.white1),
                        selectedTextColor = colorResource(id = R.color.white1),
                        indicatorColor = colorResource(id = R.color.blue1),
                        unselectedIconColor = colorResource(id = R.color.gray3),
                        unselectedTextColor = colorResource(id = R.color.gray3)
                    )
                )
            }
        }
    }
}

/**
 * Tab icon by the item's index in the full list; the diagnostic tab carries the error count as a
 * badge while it is above zero. The vehicle and diagnostic pictures are Material icons, as the app
 * resources hold no car or diagnostic drawable.
 */
@Composable
private fun NavigationBarItemIcon(index: Int, item: String, deviceDiagnosticErrorsCount: Int) {
    when (index) {
        0 -> Icon(imageVector = Icons.Filled.DirectionsCar, contentDescription = item)
        1 -> Icon(painter = painterResource(R.drawable.device), contentDescription = item)
        2 -> BadgedBox(
            badge = {
                if (deviceDiagnosticErrorsCount > 0) {
                    Badge { Text(text = deviceDiagnosticErrorsCount.toString()) }
                }
            }
        ) {
            Icon(imageVector = Icons.Filled.Build, contentDescription = item)
        }
        3 -> Icon(painter = painterResource(R.drawable.log), contentDescription = item)
    }
}

@Composable
private fun NavigationBarItemLabel(item: String) {
    Text(text = item)
}

@Preview
@Composable
fun NavigationBarScreenPreview() {
    BH24Theme {
        NavigationBarScreen(deviceDiagnosticErrorsCount = 10)
    }
}
