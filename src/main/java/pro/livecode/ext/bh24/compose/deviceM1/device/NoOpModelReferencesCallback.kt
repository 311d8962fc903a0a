package pro.livecode.ext.bh24.compose.deviceM1.device

/**
 * Callback that does nothing on invoke.
 *
 * Used internally within this package.
 */
internal object NoOpModelReferencesCallback : () -> Unit {
    /**
     * Fills a () -> Unit slot where no follow-up work is wanted.
     */
    override operator fun invoke() {
        // no-op
    }
}
