/*
 * Supplies centered gray 13sp text from R.string.change_device_type_text for any slot that takes
 * RowScope content, such as a button's.
 */
package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

/**
 * The RowScope receiver lets this lambda fill such slots; it sets no modifiers, so the enclosing
 * row decides placement.
 */
internal val ChangeDeviceTypeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = LocalContext.current.getString(R.string.change_device_type_text),
        color = colorResource(id = R.color.gray3),
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
}
