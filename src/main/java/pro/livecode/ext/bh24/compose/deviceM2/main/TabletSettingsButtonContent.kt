/*
 * Exposes one composable lambda, typed as a RowScope extension, that fills its space with a box
 * outlined by a 1 dp gray border. Inside the box, a column stacks the title and description from
 * the top-start corner. An image is a separate child of the same box, aligned to the bottom-end
 * corner, so it can overlap the text area instead of sitting beside it. Strings, colors and the
 * drawable are read from Android resources during composition.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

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

internal object TabletSettingsButtonContent {
    // Content of the settings button: title and description on the left, icon in the bottom end corner.
    @JvmField
    val content: @Composable (RowScope.() -> Unit) = {
        Box(
            /* modifier = */
            Modifier
                .fillMaxSize()
                .border(
                    BorderStroke(1.dp, colorResource(id = R.color.gray3)),
                ),
            /* contentAlignment = */
            Alignment.TopStart,
            /* propagateMinConstraints = */
            false,
        ) {
            // The column fills only the width and wraps its height, so the box's TopStart
            // alignment keeps both texts at the top.
            Column(
                /* modifier = */
                Modifier.fillMaxWidth(),
                /* verticalArrangement = */
                Arrangement.Top,
                /* horizontalAlignment = */
                Alignment.Start,
            ) {
                Text(
                    /* text = */
                    LocalContext.current.getString(R.string.settings_text),
                    /* modifier = */
                    Modifier
                        .padding(start = 20.dp, top = 10.dp)
                        .fillMaxWidth(),
                    /* color = */
                    colorResource(id = R.color.blue1),
                    /* fontSize = */
                    20.sp,
                )
                // The description is capped at 200 dp, unlike the title, so longer text wraps onto
                // more lines instead of stretching toward the icon.
                Text(
                    /* text = */
                    LocalContext.current.getString(R.string.settings_description_text),
                    /* modifier = */
                    Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            bottom = 20.dp,
                        )
                        .widthIn(max = 200.dp),
                    /* color = */
                    colorResource(id = R.color.gray3),
                    /* fontSize = */
                    15.sp,
                )
            }
            // Padding is applied after size(200.dp), so it shrinks the drawn area to 180 by 170 dp
            // inside the fixed 200 dp bounds. The null content description makes accessibility
            // services treat the image as decorative.
            Image(
                /* painter = */
                painterResource(id = R.drawable.settings),
                /* contentDescription = */
                null,
                /* modifier = */
                Modifier
                    .size(200.dp)
                    .align(Alignment.BottomEnd)
                    .padding(
                        top = 30.dp,
                        end = 20.dp,
                    ),
            )
        }
    }
}
