/*
 * Exit transition function for navigation that ignores its scope and returns ExitTransition.None,
 * so on every route the leaving screen disappears at once with no animation.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object NavExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = ExitTransition.None

}
