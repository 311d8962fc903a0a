package pro.livecode.ext.bh24.compose.deviceM1.device.diagnostic

// No-op callback
internal val  NoOpDeviceInformationScreenClick: () -> Unit = {
}
