/*
 * Refresh icon stored as a RowScope lambda for row-content slots.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * The null content description means accessibility services announce nothing for the icon.
 */
internal val RefreshIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Refresh, null, tint = colorResource(R.color.white1))
}
