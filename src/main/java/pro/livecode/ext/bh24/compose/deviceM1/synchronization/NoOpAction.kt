/*
 * A no-argument callback that does nothing when it is invoked.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

internal class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
