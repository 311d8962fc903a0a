/*
 * Draws a back arrow tinted with the white1 color resource; the RowScope receiver means it can
 * only be called inside a row scope.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

@Composable
fun RowScope.DeviceLogBackIcon() {
    // The auto-mirrored icon flips in right-to-left layouts, and the null content description
    // keeps screen readers from announcing it.
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        null,
        tint = colorResource (R.color.white1)
    )
}
