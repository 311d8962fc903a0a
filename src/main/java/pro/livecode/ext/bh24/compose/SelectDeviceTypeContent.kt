package pro.livecode.ext.bh24.compose

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Same picker as SelectDeviceTypeWithBackContent, with backStackAvailable false. Binding the two
 * classes to the wrong routes swaps that flag.
 */
internal class SelectDeviceTypeContent(
    private val context: Context,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(animated: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        selectDeviceType(
            context = context,
            navController = navController,
            backStackAvailable = false,
        )
    }
}
