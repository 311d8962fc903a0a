/*
 * Hands the given device data entity straight to the storage service, reading nothing from the
 * view model.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device

import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.DbStorageService

internal fun DeviceSharedViewModel.saveDeviceData(model: DeviceDataEntity) {
    DbStorageService.insertDeviceData(model)
}
