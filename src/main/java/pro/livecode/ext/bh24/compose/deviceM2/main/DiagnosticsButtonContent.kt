/*
 * Draws the content of a diagnostics-and-settings button as a box with a one-pixel-wide gray
 * border that fills the space it is given. A title and a description are stacked at the top left,
 * and an image is pinned to the bottom right corner.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
 * The RowScope receiver means this can only be called inside a Row.
 */
@Composable
internal fun RowScope.DiagnosticsButtonContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(
                border = BorderStroke(width = 1.dp, color = colorResource(id = R.color.gray3)),
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            Text(
                text = LocalContext.current.getString(R.string.diagnostics_and_settings_text),
                color = colorResource(id = R.color.blue1),
                fontSize = 23.sp,
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
            )
            // The description is capped at 220dp wide so its text wraps early and leaves
            // horizontal room for the image.
            Text(
                text = LocalContext.current.getString(R.string.diagnostics_and_settings_description_text),
                color = colorResource(id = R.color.gray3),
                fontSize = 16.sp,
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 220.dp),
            )
        }
        // The image is declared after the column, so it is drawn above the text wherever they
        // overlap. It has no content description, so accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.find_device),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.BottomEnd)
                .padding(end = 20.dp, top = 30.dp),
        )
    }
}
