package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

public object M2SelectedNavOptions : (NavOptionsBuilder) -> Unit {
  public override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
    // Same options as M1SelectedNavOptions: clears the back stack, no duplicate top entry.
    navOptionsBuilder.popUpTo(0) {
      inclusive = true
    }
    navOptionsBuilder.launchSingleTop = true
  }
}
