package pro.livecode.ext.bh24.compose

import android.content.Context
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.data.UserProfileResponse
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.service.LocalStorageService
import retrofit2.Response

/**
 * Handles the user profile response.
 * On a 401 response the stored user data is cleared, the device data sync worker is stopped
 * and the user is navigated to the authentication screen with the whole back stack cleared.
 */
public class UserProfileResponseHandler(
  private val context: Context,
  private val navController: NavHostController
) : (Response<UserProfileResponse>?) -> Unit {
  public override fun invoke(response: Response<UserProfileResponse>?) {
    // A null response is not treated as 401, so other codes and failed calls leave the stored
    // session untouched.
    if (response?.code() == 401) {
      LocalStorageService.clearUserData()
      DeviceDataSyncService.stopWorker(context = context)
      // Clearing the whole back stack stops back from returning to screens that relied on the
      // cleared user data.
      navController.navigate(route = "auth") {
        popUpTo(0) {
          inclusive = true
        }
        launchSingleTop = true
      }
    }
  }
}
