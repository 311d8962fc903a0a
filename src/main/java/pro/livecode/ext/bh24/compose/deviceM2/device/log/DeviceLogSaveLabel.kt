/*
 * Supplies the save button's text as a RowScope composable lambda that is passed in as row
 * content.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R

/**
 * The string is read through the current Context and uppercased locale-invariantly; 5dp vertical
 * padding adds height above and below the text.
 */
internal val DeviceLogSaveLabel: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    Text(
        text = context.getString(R.string.save_text).uppercase(),
        modifier = Modifier
            .padding(vertical = 5.dp)
    )
}
