/*
 * Supplies a trash-can icon as a RowScope composable lambda, so it can be passed as row content to
 * a button or another row slot.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * With a null contentDescription, accessibility services skip the icon; the gray tint comes from a
 * color resource.
 */
internal val DeviceLogClearIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = null,
        tint = colorResource(R.color.gray3)
    )
}
