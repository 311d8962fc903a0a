package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM1.settings.SettingsScreen

@Composable
public fun AnimatedContentScope.M1SettingsContent(navController: NavHostController, backStackEntry: NavBackStackEntry) {
  // A language change pops this screen and then navigates to "m1_settings" again, so a fresh
  // settings screen in the new language replaces this one. Every other action only pops or pushes
  // a single route.
  SettingsScreen(onBackClick = NavigateUpAction(navController),
    onProfileClick = NavigateToM1Profile(navController),
    onReferencesClick = NavigateToReferences(navController),
    onSyncDataClick = NavigateToM1SyncData(navController),
    onChangeLocale = {
    navController.popBackStack()
    navController.navigate(route = "m1_settings")
  }, onChangeDeviceType = {
    navController.navigate(route = "selectDeviceTypeWithBack")
  })
}
