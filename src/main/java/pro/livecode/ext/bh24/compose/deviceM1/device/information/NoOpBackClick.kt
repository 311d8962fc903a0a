/*
 * Singleton zero-argument function object whose invoke does nothing, passable as any () -> Unit
 * callback.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.information

object NoOpBackClick : (() -> Unit) {
    override fun invoke() {
    }
}
