package pro.livecode.ext.bh24.compose

@androidx.compose.runtime.Composable
@kotlin.jvm.JvmName(name = "M1SettingsContent")
public fun androidx.compose.animation.AnimatedContentScope.M1SettingsContent(navController: androidx.navigation.NavHostController, backStackEntry: androidx.navigation.NavBackStackEntry) {
  // A language change pops this screen and then navigates to "m1_settings" again, so a fresh
  // settings screen in the new language replaces this one. Every other action only pops or pushes
  // a single route.
  pro.livecode.ext.bh24.compose.deviceM1.settings.SettingsScreen(onBackClick = NavigateUpAction(navController),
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
