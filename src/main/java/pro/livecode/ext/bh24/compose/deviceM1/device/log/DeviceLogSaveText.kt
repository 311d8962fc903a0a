/*
 * Shows the localized save_text string in upper case with 5 dp vertical padding, callable only
 * inside a row scope.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R

@Composable
fun RowScope.DeviceLogSaveText() {
    // The string is read through LocalContext, so it follows the current configuration's language;
    // Kotlin's uppercase() applies root-locale rules, not the device locale.
    Text(
        text = LocalContext.current.getString(
            R.string.save_text
        ).uppercase(),
        modifier = Modifier.padding(vertical = 5.dp) // Отступы по вертикали
    )
}
