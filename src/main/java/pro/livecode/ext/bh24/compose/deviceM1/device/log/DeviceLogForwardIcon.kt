/*
 * Draws a forward arrow tinted white1 at a fixed 25 dp size, callable only inside a row scope.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R

@Composable
fun RowScope.DeviceLogForwardIcon() {
    // Unlike the back icon, ArrowForward is not auto-mirrored, so it points the same way in
    // right-to-left locales; size(25.dp) replaces the Material3 Icon default of 24 dp.
    Icon(
        Icons.Filled.ArrowForward,
        null,
        modifier = Modifier.size(25.dp),
        tint = colorResource (R.color.white1)
    )
}
