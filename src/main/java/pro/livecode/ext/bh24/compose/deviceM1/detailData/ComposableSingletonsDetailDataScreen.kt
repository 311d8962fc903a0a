package pro.livecode.ext.bh24.compose.deviceM1.detailData

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * These are shared lambda instances, created once and reused by every caller.
 */
object `ComposableSingletons$DetailDataScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = colorResource(id = R.color.white1)
        )
    }
    /**
     * This renders the screen with all three arguments null.
     */
    internal val lambda_2: @Composable () -> Unit = {
        DetailDataScreen(null, null, null)
    }
}
