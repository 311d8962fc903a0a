/*
 * Draws the R.drawable.lock image in a 25dp square as the leading icon of a password field, 5dp
 * smaller than the login icon.
 */
package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R

/**
 * A null contentDescription marks the image as decorative for accessibility.
 */
internal val PasswordLeadingIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.lock),
        modifier = Modifier.size(25.dp),
        contentDescription = null
    )
}
