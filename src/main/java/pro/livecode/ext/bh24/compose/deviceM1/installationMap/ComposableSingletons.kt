package pro.livecode.ext.bh24.compose.deviceM1.installationMap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R

/**
 * Each lambda is created once when the object initializes, so callers passing these get the same
 * instance every time instead of a new lambda per call.
 */
object `ComposableSingletons$InstallationMapScreenKt` {
    internal val lambda_1: @Composable (RowScope.() -> Unit) = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colorResource(R.color.white1))
    }

    internal val lambda_2: @Composable (RowScope.() -> Unit) = {
        Icon(painter = painterResource(R.drawable.calendar_today), contentDescription = null, tint = colorResource(R.color.white1))
    }

    /**
     * uppercase() ignores the device locale, so letters with locale-specific case rules keep their
     * invariant form.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) = {
        Text(text = LocalContext.current.getString(R.string.send_text).uppercase(),
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp))
    }

    internal val lambda_4: @Composable (RowScope.() -> Unit) = {
        Text(text = LocalContext.current.getString(R.string.save_text).uppercase(),
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp))
    }

    /**
     * Unlike the send and save labels above, these two keep the string's own case and add no
     * padding.
     */
    internal val lambda_5: @Composable (RowScope.() -> Unit) = {
        Text(text = LocalContext.current.getString(R.string.save_text))
    }

    internal val lambda_6: @Composable (RowScope.() -> Unit) = {
        Text(text = LocalContext.current.getString(R.string.cancel_text))
    }

    /**
     * Takes no arguments, so the screen here runs on its own defaults.
     */
    internal val lambda_7: @Composable (() -> Unit) = {
        InstallationMapScreen()
    }

    internal val lambda_8: @Composable (() -> Unit) = {
        InstallationMapScreen()
    }
}
