package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

/**
 * This object is used to define the options for navigating after the splash screen.
 * The `popUpTo` option is used to clear the whole back stack.
 * The `launchSingleTop` option is used to avoid a second copy of the target destination on top of the back stack.
 */
public object AfterSplashScreenOptions : (NavOptionsBuilder) -> Unit {
  public override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
    // The pop is inclusive, so the splash entry is removed too and back never returns to it.
    navOptionsBuilder.popUpTo(0) {
      inclusive = true
    }
    navOptionsBuilder.launchSingleTop = true
  }
}
