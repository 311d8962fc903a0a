/*
 * Back-arrow icon stored as a RowScope lambda, so it can fill a row-content slot such as a
 * button's content directly.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * The auto-mirrored arrow flips under right-to-left layouts; its tint comes from R.color.white1.
 */
internal val BackArrowIcon: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null, tint = colorResource(R.color.white1)
    )
}
