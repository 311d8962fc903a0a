/*
 * Draws a support card: a box with a 1dp gray border holds a heading and a description stacked at
 * its top-left, plus an image pinned to its bottom-right corner. The column and the image are both
 * children of the same Box, so the image is drawn on top of the text wherever the two overlap.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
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
 * Declared as a RowScope extension, so it can only be called inside a Row's content, though the
 * body uses no RowScope member.
 */
@Composable
fun RowScope.SupportButtonContent() {
    // fillMaxSize makes the box take all the space its parent allows, so the border traces that
    // whole area and not just the content.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .border(
                    BorderStroke(
                        1.dp,
                        colorResource(R.color.gray3),
                    )
                ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = LocalContext.current.getString(R.string.support_text),
                modifier =
                    Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp
                        )
                        .fillMaxWidth(),
                color = colorResource(R.color.blue1),
                fontSize = 20.sp
            )
            // widthIn caps the description at 220dp, so long text wraps onto more lines instead of
            // spanning the full box width.
            Text(
                text = LocalContext.current.getString(R.string.support_description_text),
                modifier =
                    Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            end = 0.dp,
                            bottom = 20.dp,
                        )
                        .widthIn(
                            max = 220.dp
                        ),
                color = colorResource(R.color.gray3),
                fontSize = 16.sp
            )
        }
        // align(BottomEnd) overrides the box's TopStart default for this child only. The null
        // contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.support),
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        top = 30.dp,
                        end = 20.dp
                    ),
            contentDescription = null
        )
    }
}
