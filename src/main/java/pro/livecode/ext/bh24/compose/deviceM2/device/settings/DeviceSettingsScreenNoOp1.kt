package pro.livecode.ext.bh24.compose.deviceM2.device.settings

// Small named no-op callbacks used by DeviceSettingsScreen.
internal object DeviceSettingsScreenNoOp1 : () -> Unit {
    /**
     * Does nothing; as an object, every caller shares this one instance.
     */
    override fun invoke() = Unit
}
