/*
 * Builds navigation options: popUpTo(0) inclusive empties the whole back stack, and
 * launchSingleTop avoids a duplicate top entry.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

public object M1SelectedNavOptions : (NavOptionsBuilder) -> Unit {
  public override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
    navOptionsBuilder.popUpTo(0) {
      inclusive = true
    }
    navOptionsBuilder.launchSingleTop = true
  }
}
