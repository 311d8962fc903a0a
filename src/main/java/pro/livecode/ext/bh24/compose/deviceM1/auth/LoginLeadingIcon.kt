/*
 * Draws the R.drawable.user image in a fixed 30dp square as the leading icon of a login field.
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
 * A null contentDescription means accessibility services treat the image as decorative and skip
 * it.
 */
internal val LoginLeadingIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.user),
        modifier = Modifier.size(30.dp),
        contentDescription = null
    )
}
