package pro.livecode.ext.bh24.compose

@androidx.compose.runtime.Composable
@kotlin.jvm.JvmName(name = "SettingsRouteContent")
public fun androidx.compose.animation.AnimatedContentScope.SettingsRouteContent(navController: androidx.navigation.NavHostController, backStackEntry: androidx.navigation.NavBackStackEntry) {
  // Unpairing pops this screen and then navigates to "m1_settings" again, so a fresh settings
  // screen replaces this one. Every other action only pops or pushes a single route.
  pro.livecode.ext.bh24.compose.deviceM1.settings.SettingsScreen(onBackClick = {
    navController.popBackStack()
  }, onUnlockWhereAreYouSettingsNavigate = {
    navController.navigate(route = "m1_unlock_where_are_you_settings")
  }, onUnlockHowAreYouSettingsNavigate = {
    navController.navigate(route = "m1_unlock_how_are_you_settings")
  }, onUnlockWhoWithSettingsNavigate = {
    navController.navigate(route = "m1_unlock_who_with_settings")
  }, onUnlockHydrateSettingsNavigate = {
    navController.navigate(route = "m1_unlock_hydrate_settings")
  }, onUnpairClick = {
    navController.popBackStack()
    navController.navigate(route = "m1_settings")
  }, onPairClick = {
    navController.navigate(route = "selectDeviceTypeWithBack")
  })
}
