package pro.livecode.ext.bh24.compose.deviceM1.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

/**
 * Each lambda is created once and held by this object, so every composition gets the same instance
 * instead of a new allocation.
 */
internal object ComposableSingletons {

    object SettingsScreenKt {
        /**
         * The RowScope receiver lets these be passed where Row content is expected. This one never
         * uses the scope.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(R.color.bg_gray)),
            ) {
                // Padding sits on the inner Column and the background on the outer Box, so the
                // gray also fills the 15dp margin.
                Column(Modifier.padding(15.dp)) {
                    if (true) {
                        Column {
                            Text(
                                text = "Название",
                                modifier = Modifier.padding(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // Only the unfocused text color is overridden. All other field colors
                            // come from the defaults.
                            OutlinedTextField(
                                value = "",
                                onValueChange = {},
                                readOnly = false,
                                singleLine = false,
                                modifier = Modifier.fillMaxWidth(),
                                colors = OutlinedTextFieldDefaults.colors(unfocusedTextColor = colorResource(R.color.black)),
                            )
                        }
                    }
                }
            }
        }

        internal val lambda_2: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = "Название",
                    modifier = Modifier.padding(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The gaps are fixed widths rather than weights, so the three labels stay grouped
                // at the center however wide the row is.
                Spacer(modifier = Modifier.width(60.dp))
                Text(
                    text = "Вкл",
                    modifier = Modifier.padding(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = "Откл",
                    modifier = Modifier.padding(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        internal val lambda_3: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = "Название",
                    modifier = Modifier.padding(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.width(15.dp))
                Column {
                    Text(
                        text = "Не доступен",
                        modifier = Modifier.padding(),
                        fontSize = 14.sp,
                        color = colorResource(R.color.gray1),
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A 5dp box with a circular background draws a dot. The parent Row's
                        // CenterVertically lines it up with the 10sp text.
                        Box(
                            modifier = Modifier
                                .size(5.dp)
                                .background(color = colorResource(R.color.blue3), shape = CircleShape),
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(
                            text = "Осталось = 00 д 00 ч",
                            modifier = Modifier.padding(),
                            fontSize = 10.sp,
                            color = colorResource(R.color.gray2),
                        )
                    }
                }
                // This weight takes all leftover width and pushes the Switch to the end. Because a
                // weighted child is present, the Row's Center arrangement has no visible effect.
                Spacer(modifier = Modifier.weight(1f))
                Switch(
                    checked = true,
                    onCheckedChange = {},
                    colors = SwitchDefaults.colors(checkedThumbColor = colorResource(R.color.green1)),
                )
            }
        }

        internal val lambda_4: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(id = R.drawable.device_type),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = colorResource(R.color.blue2),
                )
                Text(
                    text = "БГ24-УВЭОС-М1",
                    modifier = Modifier.padding(start = 10.dp),
                    fontSize = 16.sp,
                )
                // This pushes the change label and chevron to the end, while the icon and name
                // stay at the start.
                Spacer(modifier = Modifier.weight(1f))
                // Reading LocalContext during composition resolves the string from the current
                // resources, so it follows the active locale.
                Text(
                    text = LocalContext.current.getString(R.string.change_text) as String,
                    color = colorResource(R.color.blue2),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Icon(
                    painter = painterResource(id = R.drawable.chevron_right),
                    contentDescription = null,
                    tint = colorResource(R.color.blue2),
                )
            }
        }

        /**
         * Since this lambda is a single stable instance, Compose can compare it by identity across
         * recompositions.
         */
        internal val lambda_5: @Composable () -> Unit = {
            SettingsScreen()
        }

        internal val lambda_6: @Composable () -> Unit = {
            SettingsScreen()
        }
    }
}
