package pro.livecode.ext.bh24.compose

import pro.livecode.ext.bh24.receiver.UserLocationReceiver

public class UserLocationReceiverDisposable(
  private val context: android.content.Context,
  private val receiver: UserLocationReceiver
) : androidx.compose.runtime.DisposableEffectResult {
  /**
   * The receiver must be registered on this same context, or unregisterReceiver throws.
   */
  public override fun dispose() {
    context.unregisterReceiver(receiver)
  }
}
