package pro.livecode.ext.bh24.service

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import pro.livecode.ext.bh24.data.DeviceDataRequest
import pro.livecode.ext.bh24.entity.DeviceDataEntity

import retrofit2.Response

// The object runs the worker uploading the saved device data to the api
object DeviceDataSyncService {
    private var worker: Job? = null

    // Starts the worker unless it runs already; force restarts it at once
    fun startWorker(context: Context, force: Boolean = false) {
        if (worker?.isActive == true && !force) return
        worker?.cancel()
        worker = CoroutineScope(Dispatchers.IO).launch {
            // Each unsent record is uploaded once per run; a refused one keeps the api's answer
            // and is tried again on the next run. Without a connection the run ends and the rest
            // stays for the next one.
            for (item in DbStorageService.getNotSentDevices()) {
                ensureActive()
                val response = try {
                    ApiService.sendDeviceData(item.deviceNumber, toRequest(item))
                } catch (e: IOException) {
                    break
                }
                if (response.isSuccessful) {
                    DbStorageService.setSentStatus(item.id, true)
                } else {
                    DbStorageService.setResponse(item.id, errorMessage(response))
                }
                // The sync screen reloads its page on every new value
                AppInfoService.workerSuccessUploadItemLastDateTime.update {
                    maxOf(System.currentTimeMillis(), it + 1)
                }
            }
        }
    }

    // Stops the worker
    fun stopWorker(context: Context) {
        worker?.cancel()
        worker = null
    }

    // The upload body of a saved record; energy types are kept as comma-separated ids
    private fun toRequest(item: DeviceDataEntity): DeviceDataRequest {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return DeviceDataRequest(
            userIdentity = item.userIdentity,
            vehicleActivationLat = item.vehicleActivationLat,
            vehicleActivationLon = item.vehicleActivationLon,
            vehicleVin = item.vehicleVin,
            vehicleType = item.vehicleTypeId,
            vehicleEnergyCarrierTypes = item.vehicleEnergyCarrierTypeIds.split(","),
            vehicleBodyNumber = item.vehicleBodyNumber,
            vehicleColor = item.vehicleColorId,
            vehicleColorUserCustom = item.vehicleColorCustom,
            vehicleRudderPosition = item.vehicleRudderPositionId,
            vehicleYear = item.vehicleYear,
            registrationDateTime = dateFormat.format(Date(item.registrationDateTime)),
            vehicleBrandModelUserCustom = item.vehicleModel,
        )
    }

    // The "message" of the api's error body, else the body itself, else the http status
    private fun errorMessage(response: Response<*>): String {
        val body = response.errorBody()?.string().orEmpty()
        val message = try {
            ObjectMapper().readTree(body)?.path("message")?.asText().orEmpty()
        } catch (e: IOException) {
            ""
        }
        return message.ifEmpty { body.ifEmpty { "HTTP ${response.code()}" } }
    }
}
