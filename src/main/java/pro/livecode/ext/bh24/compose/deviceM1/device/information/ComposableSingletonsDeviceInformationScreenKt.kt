package pro.livecode.ext.bh24.compose.deviceM1.device.information

import android.app.Application
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel

/**
 * Each lambda is stored once in this object, so every use shares one instance instead of
 * allocating a new one.
 */
object `ComposableSingletons$DeviceInformationScreenKt` {
    // Back arrow icon shown inside a button
    internal val `lambda-1`: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = colorResource(R.color.white1)
        )
    }

    /**
     * Wraps a directly constructed Application with no base context attached, and creates a fresh
     * view model on every invocation because nothing remembers it.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        DeviceInformationScreen(
                DeviceSharedViewModel(
                    Application()
                )
            )
    }

    /**
     * Same body as lambda-2, but held as a separate instance.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        DeviceInformationScreen(
                DeviceSharedViewModel(
                    Application()
                )
            )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        DeviceInformationScreen(
                DeviceSharedViewModel(
                    Application()
                )
            )
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        DeviceInformationScreen(
                DeviceSharedViewModel(
                    Application()
                )
            )
    }
}
