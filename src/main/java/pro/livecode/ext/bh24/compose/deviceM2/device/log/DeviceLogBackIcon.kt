/*
 * Draws a white1-tinted back arrow as content with a RowScope receiver.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * With a null contentDescription, accessibility services announce nothing for the arrow, and the
 * AutoMirrored vector flips in right-to-left layouts.
 */
internal val DeviceLogBackIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(R.color.white1)
    )
}
