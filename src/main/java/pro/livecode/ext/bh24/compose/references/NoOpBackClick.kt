/*
 * Shared no-argument function object whose invoke does nothing when called.
 */
package pro.livecode.ext.bh24.compose.references

internal object NoOpBackClick : () -> Unit {
    override fun invoke() {
    }
}
