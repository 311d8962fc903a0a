package pro.livecode.ext.bh24.service

import android.content.Context

// The class keeps the Bluetooth LE link to one device
class BleService(private val context: Context)
