/*
 * Draws a bordered panel with a title and a description stacked at its top-left and a picture
 * pinned to its bottom-right corner. The lambda's RowScope receiver is never used inside. Because
 * a Box stacks its children, the Image is drawn last and paints over the text wherever the two
 * overlap.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

internal val TabletInstallationMapButtonContent: @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(border = BorderStroke(1.dp, colorResource(id = R.color.gray3)))
    ) {
        // Only the width is filled, so the two texts sit at the top-start of the Box.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = LocalContext.current.getString(R.string.installation_map_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.blue1),
                fontSize = 20.sp
            )
            // The description is capped at 200dp wide, so longer text wraps onto more lines.
            Text(
                text = LocalContext.current.getString(R.string.installation_map_description_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 200.dp),
                color = colorResource(id = R.color.gray3),
                fontSize = 15.sp
            )
        }

        // Padding comes after size, so it shrinks the drawing area inside the fixed 200dp square.
        // The picture fits into 180dp by 170dp. The null contentDescription marks it as decorative
        // for accessibility services.
        Image(
            painter = painterResource(R.drawable.installation_map),
            contentDescription = null,
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp),
        )
    }
}
