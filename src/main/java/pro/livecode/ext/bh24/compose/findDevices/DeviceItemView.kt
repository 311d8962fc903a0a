/*
 * Draws one row in a list of found devices, showing the device name, its signal strength and a
 * connect button that turns into a spinner while a connection is in progress. The row keeps no
 * state of its own. The caller passes isConnecting and the click handler, and must set
 * isConnecting back to false for the button to return. Two previews render the row with its
 * default arguments inside the app theme.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Every parameter has a default, so the previews can call this with no arguments.
 */
@Composable
fun DeviceItemView(
    name: String = "BH24_123456789",
    rssi: Int = -42,
    isConnecting: Boolean = false,
    onConnectionClick: () -> Unit = {}
) {
    // Padding comes after background and border, so the content sits 10dp inside the border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.white1))
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.gray2),
                shape = MaterialTheme.shapes.small,
            )
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name only the width left over once the signal text and button are
        // measured, so a long name cannot push the button out of the row.
        ResponsiveTextView(
            Modifier.weight(1f),
            name,
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            ),
        )

        // The value is printed as given with no range check, so rssi = -42 shows "-42 dBm".
        Text(
            text = "$rssi dBm",
            modifier = Modifier.padding(horizontal = 10.dp),
            fontSize = 13.sp,
            color = colorResource(id = R.color.gray3)
        )

        // The button is disabled while connecting, so repeat taps do not call onConnectionClick
        // again. The minimum width stops it shrinking to the spinner's size when the label is
        // swapped out.
        Button(
            onClick = onConnectionClick,
            modifier = Modifier
                .widthIn(min = 100.dp)
                .height(40.dp),
            enabled = !isConnecting,
            shape = MaterialTheme.shapes.small,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.blue2),
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
        ) {
            if (isConnecting) {
                // A 20dp spinner plus 5dp of padding above and below is 30dp, which fits the
                // button's fixed 40dp height.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .height(20.dp)
                        .width(20.dp),
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    color = MaterialTheme.colorScheme.secondary
                )
            } else {
                // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
                Text(
                    text = LocalContext.current.getString(R.string.connect_text)
                        .uppercase(Locale.ROOT),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun DeviceItemViewPreview() {
    BH24Theme {
        DeviceItemView()
    }
}

@Composable
@Preview(showBackground = true)
fun DeviceItemViewSmallPreview() {
    BH24Theme {
        DeviceItemView()
    }
}
