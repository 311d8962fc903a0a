/*
 * Draws a support card: a box bordered in gray3 that fills the space it gets, with the support
 * title and a short description stacked at its top-left and a support picture in its bottom-right
 * corner. The text column is laid out first and the picture after it, so where they overlap the
 * picture is drawn on top.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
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

internal val TabletSupportButtonContent: @Composable RowScope.() -> Unit = {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(BorderStroke(1.dp, colorResource(R.color.gray3))),
        contentAlignment = Alignment.TopStart,
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title spans the full width, set 20dp in from the left edge.
            Text(
                text = LocalContext.current.getString(R.string.support_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.blue1),
                fontSize = 20.sp,
            )

            // Capped at 200dp wide, so a long description wraps onto more lines instead of
            // spanning the whole card.
            Text(
                text = LocalContext.current.getString(R.string.support_description_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 200.dp),
                color = colorResource(R.color.gray3),
                fontSize = 15.sp,
            )
        }

        // Padding follows size, so it sits inside the 200dp square: the picture fits a 180dp by
        // 170dp area, leaving 20dp to the card's right edge and 30dp above it.
        Image(
            painter = painterResource(R.drawable.support),
            contentDescription = null,
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp)
        )
    }
}
