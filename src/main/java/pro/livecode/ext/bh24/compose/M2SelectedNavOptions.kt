package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

public object SelectDeviceTypeOptions2 : (NavOptionsBuilder) -> Unit {
  public override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
    // Same options as SelectDeviceTypeOptions1: clears the back stack, no duplicate top entry.
    navOptionsBuilder.popUpTo(0) {
      inclusive = true
    }
    navOptionsBuilder.launchSingleTop = true
  }
}
