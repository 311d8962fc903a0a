/*
 * Draws a bottom navigation bar with three destinations (device, settings and log), labelled from
 * string resources, and hides the log entry unless admin mode is on. The caller owns the
 * selection: the bar keeps no state and only highlights the item whose index equals selectedIndex.
 * A tap first reports the item's index through onSelectItem, then calls that destination's own
 * callback.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.navigationBar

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
    onSettingsScreenClick: () -> Unit = {},
    onDeviceInformationScreenClick: () -> Unit = {},
    onDeviceLogScreenClick: () -> Unit = {}
) {
    // List order is the contract: indices 0, 1 and 2 pick both the icon and the click callback
    // below.
    val items = listOf(
        LocalContext.current.getString(R.string.menu_bottom_device_text),
        LocalContext.current.getString(R.string.menu_bottom_settings_text),
        LocalContext.current.getString(R.string.menu_bottom_log_text)
    )

    // Items that are only shown in admin mode
    val adminItems = listOf(
        LocalContext.current.getString(R.string.menu_bottom_log_text)
    )

    // A hidden item keeps its index, so settings stays at 1 whether or not the log entry is shown.
    NavigationBar(containerColor = colorResource(R.color.blue1)) {
        items.forEachIndexed { index, item ->
            if (isAdminMode || !adminItems.contains(item)) {
                // Keyed on the index and every callback, so the same lambda is reused across
                // recompositions until one of them changes.
                val onClick: () -> Unit = remember(
                    onSelectItem,
                    index,
                    onDeviceInformationScreenClick,
                    onSettingsScreenClick,
                    onDeviceLogScreenClick
                ) {
                    {
                        // The selection is reported before the destination callback runs.
                        onSelectItem(index)
                        when (index) {
                            0 -> onDeviceInformationScreenClick()
                            1 -> onSettingsScreenClick()
                            2 -> onDeviceLogScreenClick()
                        }
                    }
                }
                // If selectedIndex is 2 in non-admin mode, no visible item is highlighted.
                NavigationBarItem(
                    selected = selectedIndex == index,
                    onClick = onClick,
                    icon = {
                        when (index) {
                            0 -> Icon(
                                painter = painterResource(R.drawable.device),
                                contentDescription = item
                            )

                            1 -> Icon(
                                painter = painterResource(R.drawable.settings2),
                                contentDescription = item
                            )

                            2 -> Icon(
                                painter = painterResource(R.drawable.log),
                                contentDescription = item
                            )
                        }
                    },
                    label = { Text(text = item) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = colorResource(R.color.white1),
                        selectedTextColor = colorResource(R.color.white1),
                        indicatorColor = colorResource(R.color.blue1),
                        unselectedIconColor = colorResource(R.color.gray3),
                        unselectedTextColor = colorResource(R.color.gray3)
                    ),
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun NavigationBarScreenPreview() {
    BH24Theme {
        // Uses the defaults: admin mode on and index 0 selected, so all three items appear.
        NavigationBarScreen()
    }
}
