/*
 * Draws the contents of a find-device card inside a caller's Row. It is a bordered box that fills
 * the space it is given, with a title and a narrower description stacked at the top-left and an
 * illustration pinned to the bottom-right. The Column and the Image are siblings in one Box, so
 * they are layered over the same area rather than stacked.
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

/**
 * Entry point invoked like a function, so callers write FindDeviceButtonContent(this) from inside a
 * Row.
 */
internal object FindDeviceButtonContent {

    /**
     * The body is the value of the with-block, so the function returns Unit. It enters the
     * RowScope, but no row-only modifier such as weight is applied, so the Box's size comes from
     * fillMaxSize alone.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) = with(rowScope) {

        // TopStart places the Column in the corner, while the Image sets its own position with
        // align.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    BorderStroke(
                        width = 1.dp,
                        color = colorResource(id = R.color.gray3)
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The Column fills the width but not the height, so it is only as tall as its two
            // texts.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both texts are looked up through LocalContext's getString and use the same 20dp
                // start inset.
                Text(
                    text = LocalContext.current.getString(R.string.activation_and_diagnostics_text),
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp)
                        .fillMaxWidth(),
                    color = colorResource(R.color.blue1),
                    fontSize = 23.sp
                )
                // widthIn caps the description at 220dp, so longer text wraps at that width
                // instead of running across the whole card.
                Text(
                    text = LocalContext.current.getString(R.string.activation_and_diagnostics_description_text),
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                        .widthIn(max = 220.dp),
                    color = colorResource(R.color.gray3),
                    fontSize = 16.sp
                )
            }

            // A null contentDescription marks the image as decorative for accessibility. The
            // padding is applied after align, so the 20dp end padding insets it from the right
            // border.
            Image(
                painter = painterResource(id = R.drawable.find_device),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        top= 30.dp,
                        end = 20.dp
                    )
            )
        }
    }
}
