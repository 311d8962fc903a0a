/*
 * Shows the localized enter-value prompt as plain 16 sp text.
 */
package pro.livecode.ext.bh24.compose.references.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp

import pro.livecode.ext.bh24.R

@Composable
fun EnterValueText() {
    val localContext = LocalContext.current
    // No modifier is passed, so the text takes only the space its content needs, and its color
    // comes from the black1 resource.
    Text(
        text = localContext.getString(R.string.enter_value_text),
        fontSize = 16.sp,
        color = colorResource(id = R.color.black1)
    )
}
