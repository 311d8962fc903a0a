/*
 * Back-arrow content for a RowScope slot, tinted with white1; the auto-mirrored arrow flips in
 * right-to-left layouts, and its null description leaves it unlabelled for accessibility.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

internal val BackIcon: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = colorResource(id = R.color.white1)
    )
}
