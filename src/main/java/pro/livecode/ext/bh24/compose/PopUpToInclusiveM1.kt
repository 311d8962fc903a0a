/*
 * popUpTo option that removes the target entry too; M1MainNavOptions uses it.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveM1 : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
