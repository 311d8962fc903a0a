/*
 * Retrofit declaration of a single POST call that activates a device by its serial.
 */
package pro.livecode.ext.bh24.interfaces.api

import pro.livecode.ext.bh24.data.DeviceDataRequest
import pro.livecode.ext.bh24.data.SendDeviceDataResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceApi {
    /**
     * deviceId fills the path segment. The leading slash makes the path resolve from the base
     * URL's host root, dropping any base path.
     */
    @POST("/external/api/v1/device/by-serial/{deviceId}/activate")
    fun sendDeviceData(
        @Path("deviceId") deviceId: String,
        @Body deviceData: DeviceDataRequest
    ): Call<SendDeviceDataResponse>
}
