package pro.livecode.ext.bh24.compose.deviceM1.device.diagnostic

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
 * Stores composable lambdas as single instances, so callers reuse one object each.
 */
object ComposableSingletons {
  internal val lambda_1: @Composable RowScope.() -> Unit = r@{
        // Null content description means accessibility services do not announce this arrow.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null,tint=colorResource(R.color.white1))
      }
  internal val lambda_2 =  @Composable {
          // Each run builds a new DeviceSharedViewModel, so no state carries between these
          // lambdas.
          DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
  }
  internal val lambda_3 = @Composable {
      DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
  }
  internal val lambda_4 = @Composable {
      DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
  }
  internal val lambda_5 = @Composable {
      DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
  }
}
