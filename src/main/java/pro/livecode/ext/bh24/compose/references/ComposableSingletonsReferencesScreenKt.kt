package pro.livecode.ext.bh24.compose.references

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

/**
 * Each icon lambda is built once and reused, so passing it again does not create a new lambda
 * instance.
 */
object `ComposableSingletons$ReferencesScreenKt` {

    /**
     * The back arrow is tinted white1 while the action icons use gray3. A null content description
     * gives screen readers no label from these icons themselves.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = colorResource(R.color.white1))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, null, tint = colorResource(R.color.gray3))
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Edit, null, tint = colorResource(R.color.gray3))
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Delete, null, tint = colorResource(R.color.gray3))
    }

    /**
     * lambda_5 to lambda_7 draw the same icons as lambda_2 to lambda_4 but are separate instances.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, null, tint = colorResource(R.color.gray3))
    }

    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Edit, null, tint = colorResource(R.color.gray3))
    }

    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Delete, null, tint = colorResource(R.color.gray3))
    }

    internal val lambda_8: @Composable () -> Unit = {
        ReferencesScreen()
    }

    internal val lambda_9: @Composable () -> Unit = {
        ReferencesScreen()
    }
}
