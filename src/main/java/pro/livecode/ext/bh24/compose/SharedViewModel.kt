/*
 * Keeps a nullable BleService in a ViewModel for sharing; getBleService returns null before
 * setBleService or after clearBleService.
 */
package pro.livecode.ext.bh24.compose

import androidx.lifecycle.ViewModel
import pro.livecode.ext.bh24.service.BleService

public class SharedViewModel : ViewModel() {
  private var bleService: BleService? = null

  public fun getBleService(): BleService? = bleService

  public fun setBleService(bleService: BleService) {
    this.bleService = bleService
  }

  public fun clearBleService() {
    bleService = null
  }
}
