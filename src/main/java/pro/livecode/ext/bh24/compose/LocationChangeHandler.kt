package pro.livecode.ext.bh24.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import pro.livecode.ext.bh24.service.UtilsService

/**
 * Handles the value reported by the user location receiver.
 * When it reports true and the location permissions are granted, the user's current location is saved.
 */
public class LocationChangeHandler(
  private val isLocationPermissionsGranted: MutableState<Boolean>,
  private val context: Context
) : (Boolean) -> Unit {
  public override fun invoke(isEnabled: Boolean) {
    // Nothing is saved unless both the receiver's report and the permission state, read at call
    // time, are true.
    if (isEnabled && isLocationPermissionsGranted.value) {
      UtilsService.saveUserCurrentLocation(context = context)
    }
  }
}
