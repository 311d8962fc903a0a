package pro.livecode.ext.bh24.compose.deviceM2.device.log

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

/**
 * Not auto-mirrored, so this arrow points the same way in right-to-left layouts, unlike
 * DeviceLogBackIcon; its size is fixed at 25dp.
 */
internal val DeviceLogSendIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowForward,
        contentDescription = null,
        modifier = Modifier.size(25.dp),
        tint = colorResource(R.color.white1)
    )
}
