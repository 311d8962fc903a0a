package pro.livecode.ext.bh24.compose.findDevices

/**
 * Empty callback, does nothing when invoked.
 */
internal object NoOpBackClick: () -> Unit {
    /**
     * Has no body, so invoking it changes no state.
     */
    override fun invoke() {
    }
}
