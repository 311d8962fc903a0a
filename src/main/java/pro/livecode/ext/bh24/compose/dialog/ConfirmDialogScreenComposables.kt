package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Singleton composable lambdas of the confirm dialog: the yes and no button contents and a sample [ConfirmDialogScreen] */
object ConfirmDialogScreenComposables {
  /**
   * Each entry points at the top-level lambda, so every use shares one instance.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = ConfirmDialogLambda1
  internal val lambda2: @Composable RowScope.() -> Unit = ConfirmDialogLambda2
  internal val lambda3: @Composable () -> Unit = ConfirmDialogLambda3
}
