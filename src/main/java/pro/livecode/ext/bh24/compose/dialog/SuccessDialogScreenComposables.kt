package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Singleton composable lambdas of the success dialog: the OK button content and a sample [SuccessDialogScreen] */
object SuccessDialogScreenComposables {
  /**
   * These alias the top-level lambdas, so callers get the same instances rather than copies.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = SuccessDialogLambda1
  internal val lambda2: @Composable () -> Unit = SuccessDialogLambda2
}
