package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Singleton composable lambdas of the warning dialog: the OK button content and a sample [WarningDialogScreen] */
object WarningDialogScreenComposables {
  /**
   * lambda1 needs a RowScope receiver, while lambda2 takes none and renders a whole screen.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = WarningDialogLambda1
  internal val lambda2: @Composable () -> Unit = WarningDialogLambda2
}
