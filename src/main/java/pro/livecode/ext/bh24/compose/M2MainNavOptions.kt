package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

internal object M2MainNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Clears the whole back stack before opening the destination
        options.popUpTo(id = 0, popUpToBuilder = PopUpToInclusiveM2)
        // Stops a second m2_main entry being stacked when it is already on top.
        options.launchSingleTop = true
    }
}
