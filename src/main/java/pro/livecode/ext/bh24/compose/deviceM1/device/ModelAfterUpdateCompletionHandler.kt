package pro.livecode.ext.bh24.compose.deviceM1.device

/**
 * Invokes afterUpdate, ignoring the given throwable, which may be null.
 *
 * Used internally within this package.
 */
internal class ModelAfterUpdateCompletionHandler(
    private val afterUpdate: () -> Unit,
) : (Throwable?) -> Unit {
    /**
     * Null and non-null errors take the same path, so afterUpdate runs once per call.
     */
    override operator fun invoke(e: Throwable?) {
        afterUpdate()
    }
}
