package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Singleton composable lambdas of the error dialog: the OK button content and a sample [ErrorDialogScreen] */
object ErrorDialogScreenComposables {
  /**
   * The RowScope receiver means this is only callable inside a Row slot, such as button content.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = ErrorDialogLambda1
  internal val lambda2: @Composable () -> Unit = ErrorDialogLambda2
}
