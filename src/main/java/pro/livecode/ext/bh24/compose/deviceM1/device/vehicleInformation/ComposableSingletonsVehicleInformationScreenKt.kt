package pro.livecode.ext.bh24.compose.deviceM1.device.vehicleInformation

import android.app.Application
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel

/**
 * These lambdas are built once and shared, so they capture no per-call values and read only
 * composition locals.
 */
object `ComposableSingletons$VehicleInformationScreenKt` {
    // Button content: back arrow icon
    internal val lambda_1 = composableLambdaInstance(
        key = -295212186,
        tracked = false,
        block = @Composable { _: RowScope ->
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = colorResource(R.color.white1)
            )
        }
    )
    // Button content: "load from file" label
    internal val lambda_2 = composableLambdaInstance(
        key = 1174815453,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = LocalContext.current.getString(R.string.load_from_file_text).uppercase(),
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
                fontSize = 12.sp
            )
        }
    )
    internal val lambda_3 = composableLambdaInstance(
        key = -2055969635,
        tracked = false,
        block = @Composable {
            // A fresh DeviceSharedViewModel is built on each composition over a bare Application,
            // so these screens share no view-model state with the running app.
            VehicleInformationScreen(
                viewModel = DeviceSharedViewModel(Application())
            )
        }
    )
    /**
     * This is the same screen as lambda_3; only the key differs, which keeps the composition
     * groups distinct.
     */
    internal val lambda_4 = composableLambdaInstance(
        key = 318350041,
        tracked = false,
        block = @Composable {
            VehicleInformationScreen(
                viewModel = DeviceSharedViewModel(Application())
            )
        }
    )
    /**
     * This is identical to lambda_3 and lambda_4 apart from its key.
     */
    internal val lambda_5 = composableLambdaInstance(
        key = -1930020009,
        tracked = false,
        block = @Composable {
            VehicleInformationScreen(
                viewModel = DeviceSharedViewModel(Application())
            )
        }
    )
}
