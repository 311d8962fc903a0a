/*
 * Compose calls dispose when the effect leaves composition or its keys change; it then unregisters
 * the receiver from this context.
 */
package pro.livecode.ext.bh24.compose

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import pro.livecode.ext.bh24.receiver.UserLocationReceiver

public class UserLocationReceiverDisposable(
  private val context: Context,
  private val receiver: UserLocationReceiver
) : DisposableEffectResult {
  public override fun dispose() {
    context.unregisterReceiver(receiver)
  }
}
