/*
 * Draws a delete icon tinted with the gray3 color resource, callable only inside a row scope.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

@Composable
fun RowScope.DeviceLogDeleteIcon() {
    // With a null content description, screen readers skip this icon, so any spoken label must
    // come from the surrounding element.
    Icon(
        Icons.Filled.Delete,
        null,
        tint = colorResource (R.color.gray3)
    )
}
