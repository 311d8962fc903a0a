/*
 * Draws one synchronization row in three equal-width parts, each given weight 1. On the left, the
 * vehicle model sits above the formatted registration time. In the middle is an information icon.
 * On the right is a status badge whose text and color follow isSent: green sent text or red
 * not-sent text on a rounded gray background. For unsent entries, the badge also carries a
 * ShowResponseAction bound to the shared error text state.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.UtilsService

internal class SyncRowContent(
    private val item: DeviceDataEntity,
    private val errorText: MutableState<String>
) {
    @Composable
    operator fun RowScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.vehicleModel, modifier = Modifier
                        .padding(top = 10.dp),
                    color = colorResource(id = R.color.blue2),
                    fontSize = 15.sp,
                )
                Text(
                    text = UtilsService.unixTimeToDateTimeString(item.registrationDateTime),
                    color = colorResource(id = R.color.gray3),
                    fontSize = 15.sp,
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.data_information),
                contentDescription = null,
                modifier = Modifier.weight(1f)
            )
            // The status strings are read from the composition's current context, so they come
            // from that context's resources.
            val context = LocalContext.current
            val textStatus = if (item.isSent) context.getString(R.string.sent_text)
            else context.getString(R.string.not_sent_text)

            val colorStatus = if (item.isSent) colorResource(id = R.color.green2)
            else colorResource(id = R.color.red1)
            // Modifier order matters here. Clipping before background gives the gray fill rounded
            // corners. Padding after background keeps the fill behind the 8 dp top and bottom
            // padding. Because clickable comes after that padding, its touch area is the inset
            // region inside the padding. For sent entries, run returns the chain unchanged, so no
            // click handler is attached.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(5.dp))
                    .background(colorResource(id = R.color.gray1))
                    .padding(top = 8.dp, bottom = 8.dp)
                    // Only unsent items can be tapped to show the stored response
                    .run { if (!item.isSent) clickable(onClick = ShowResponseAction(item, errorText)) else this },
                text = textStatus,
                color = colorStatus,
                textAlign = TextAlign.Center
            )
        }
    }

}
