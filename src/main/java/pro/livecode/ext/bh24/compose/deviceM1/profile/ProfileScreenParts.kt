/*
 * Reusable composable lambdas for the profile screen: a back-arrow icon and an upper-cased logout
 * label, both tinted with the white1 colour resource. It also holds two preview entry points.
 */
package pro.livecode.ext.bh24.compose.deviceM1.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import pro.livecode.ext.bh24.R

// Composable lambdas shared by the profile screen and its previews.
internal object ProfileScreenParts {
  /**
   * The RowScope receiver lets this lambda be passed straight into row-shaped content slots.
   * contentDescription is null, so accessibility services get no label for the arrow.
   */
  internal val backIcon: @Composable RowScope.() -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = null,
          tint = colorResource(R.color.white1)
      )
  }

  /**
   * The label is read through LocalContext. Kotlin's argument-free uppercase() applies
   * locale-invariant rules.
   */
  internal val logoutButtonText: @Composable RowScope.() -> Unit = {
      Text(
          text = LocalContext.current.getString(R.string.logout_text).uppercase(),
          color = colorResource(R.color.white1)
      )
  }

  /**
   * previewContent and tabletPreviewContent both render ProfileScreen with its default arguments.
   */
  internal val previewContent: @Composable () -> Unit = {
      ProfileScreen()
  }

  internal val tabletPreviewContent: @Composable () -> Unit = {
      ProfileScreen()
  }
}
