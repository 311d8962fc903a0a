package pro.livecode.ext.bh24.compose

import androidx.navigation.NavOptionsBuilder

internal object M1MainNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Clears the whole back stack before opening the destination
        options.popUpTo(id = 0, popUpToBuilder = PopUpToInclusiveM1)
        // Stops a second m1_main entry being stacked when it is already on top.
        options.launchSingleTop = true
    }
}
