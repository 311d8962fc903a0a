/*
 * Row-scoped composable lambda drawing a back arrow tinted with the white1 color resource.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * AutoMirrored flips the arrow in right-to-left layouts; the null description leaves it
 * unannounced to accessibility services.
 */
internal val DeviceInformationBackIcon: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(id = R.color.white1)
    )
}
