package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import android.app.Application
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import java.util.Locale

// Shared composable lambdas of DeviceSettingsScreen.kt
object `ComposableSingletons$DeviceSettingsScreenKt` {
  // Back button content
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = null,
      tint = colorResource(R.color.white1)
    )
  }

  // "Load from file" button content
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    Text(
      text = context.getString(R.string.load_from_file_text).uppercase(Locale.ROOT),
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
      fontSize = 12.sp
    )
  }

  /**
   * Each run builds a new DeviceSharedViewModel over a directly constructed Application, not the
   * running app's instance. Nothing is remembered, so each recomposition gets a fresh view model.
   */
  internal val lambda_3: @Composable () -> Unit = {
    DeviceSettingsScreen(DeviceSharedViewModel(Application()))
  }

  /**
   * Same content as lambda_3, kept as a separate lambda instance.
   */
  internal val lambda_4: @Composable () -> Unit = {
    DeviceSettingsScreen(DeviceSharedViewModel(Application()))
  }

  /**
   * Same as lambda_3; no view model is shared among the three.
   */
  internal val lambda_5: @Composable () -> Unit = {
    DeviceSettingsScreen(DeviceSharedViewModel(Application()))
  }
}
