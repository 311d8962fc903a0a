package pro.livecode.ext.bh24.compose.deviceM1.device

import pro.livecode.ext.bh24.entity.ReferenceModelEntity
import pro.livecode.ext.bh24.service.DbStorageService

/**
 * Builds an entity with only the name set, then stores it; nothing on the view model is read.
 */
internal fun DeviceSharedViewModel.insertNewVehicleModelItem(model: String) {
    val entity = ReferenceModelEntity(
        name = model
    )
    DbStorageService.insertReferenceModelItem(entity)
}
