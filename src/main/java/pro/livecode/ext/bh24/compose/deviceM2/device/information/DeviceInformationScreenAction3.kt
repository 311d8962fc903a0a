/*
 * Empty no-op callback; calling it has no effect and returns Unit.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

internal val DeviceInformationScreenAction3: ()->Unit = {  }
