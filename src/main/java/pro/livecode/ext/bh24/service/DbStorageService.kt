package pro.livecode.ext.bh24.service

import android.content.Context

import androidx.room.Room

import pro.livecode.ext.bh24.db.AppDatabase
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.entity.ReferenceColorEntity
import pro.livecode.ext.bh24.entity.ReferenceModelEntity

// The object keeps the app's records in the Room database; every call blocks, so callers run it
// on Dispatchers.IO
object DbStorageService {
    private const val DATABASE_NAME = "bh24_database"

    // Rows on one page of the lists; the pages the screens ask for count from 1, newest first
    private const val PAGE_SIZE = 10

    private lateinit var context: Context
    private lateinit var database: AppDatabase

    // Keeps the application context the database is opened with; the database is opened once
    // per application context
    fun init(context: Context) {
        val applicationContext = context.applicationContext
        if (::database.isInitialized && this.context === applicationContext) return
        this.context = applicationContext
        database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, DATABASE_NAME).build()
    }

    // Getter for one page (from 1) of the saved device data, newest first; the dao counts its
    // pages from 0
    fun getDevicesData(pageNum: Int): List<DeviceDataEntity>? {
        return database.deviceDataDao().getDeviceData(pageNum - 1)
    }

    // Getter for one page (from 1) of the device data saved from dateFrom until dateTo (both
    // included), newest first; the dao lists the range oldest first in pages from 0, so the rows
    // of the page are taken from the end of that listing and turned round
    fun getDevicesDataByDate(dateFrom: Long, dateTo: Long, pageNum: Int): List<DeviceDataEntity>? {
        val dao = database.deviceDataDao()
        val end = dao.getTotalInstalledDevicesCountByDate(dateFrom, dateTo) - (pageNum - 1) * PAGE_SIZE
        if (end <= 0) return emptyList()
        val start = maxOf(end - PAGE_SIZE, 0)
        val firstPage = start / PAGE_SIZE
        val rows = (firstPage..(end - 1) / PAGE_SIZE).flatMap { dao.getDeviceDataByDate(dateFrom, dateTo, it) }
        return rows.subList(start - firstPage * PAGE_SIZE, minOf(end - firstPage * PAGE_SIZE, rows.size)).reversed()
    }

    // Getter for count of all saved device data
    fun getTotalInstalledDevicesCount(): Int {
        return database.deviceDataDao().getTotalInstalledDevicesCount()
    }

    // Getter for count of device data sent to the api
    fun getTotalSyncedDevicesCount(): Int {
        return database.deviceDataDao().getTotalSyncedDevicesCount()
    }

    // Getter for count of device data not sent to the api yet
    fun getTotalNotSyncedDevicesCount(): Int {
        return database.deviceDataDao().getTotalNotSyncedDevicesCount()
    }

    // Getter for count of device data saved from dateFrom until dateTo (both included)
    fun getTotalInstalledDevicesCountByDate(dateFrom: Long, dateTo: Long): Int {
        return database.deviceDataDao().getTotalInstalledDevicesCountByDate(dateFrom, dateTo)
    }

    // Getter for the sync statistic as "synced/total"
    fun getDeviceSentStatistic(): String {
        return "${getTotalSyncedDevicesCount()}/${getTotalInstalledDevicesCount()}"
    }

    // Saves new device data; an id of 0 gets the next free one
    fun insertDeviceData(deviceData: DeviceDataEntity) {
        database.deviceDataDao().insertDeviceData(deviceData)
    }

    // Getter for the device data not sent to the api yet
    fun getNotSentDevices(): List<DeviceDataEntity> {
        return database.deviceDataDao().getNotSentDevices()
    }

    // Marks device data as sent or not; the stored response is cleared
    fun setSentStatus(id: Int, isSent: Boolean) {
        database.deviceDataDao().setSentStatus(id, isSent)
    }

    // Stores the api answer of device data that was not accepted
    fun setResponse(id: Int, response: String) {
        database.deviceDataDao().setResponse(id, response)
    }

    // Getter for user colours
    fun getReferenceColorItems(): List<ReferenceColorEntity>? {
        return database.referenceColorDao().getItems()
    }

    // Getter for user vehicle models
    fun getReferenceModelItems(): List<ReferenceModelEntity>? {
        return database.referenceModelDao().getItems()
    }

    // Saves a new user colour
    fun insertReferenceColorItem(item: ReferenceColorEntity) {
        database.referenceColorDao().insertNewItem(item)
    }

    // Saves a new user vehicle model
    fun insertReferenceModelItem(item: ReferenceModelEntity) {
        database.referenceModelDao().insertNewItem(item)
    }

    // Renames a user colour
    fun updateReferenceColorItem(id: Int, value: String) {
        database.referenceColorDao().updateItem(id, value)
    }

    // Renames a user vehicle model
    fun updateReferenceModelItem(id: Int, value: String) {
        database.referenceModelDao().updateItem(id, value)
    }

    // Removes a user colour
    fun removeReferenceColorItem(id: Int) {
        database.referenceColorDao().removeItem(id)
    }

    // Removes a user vehicle model
    fun removeReferenceModelItem(id: Int) {
        database.referenceModelDao().removeItem(id)
    }
}
