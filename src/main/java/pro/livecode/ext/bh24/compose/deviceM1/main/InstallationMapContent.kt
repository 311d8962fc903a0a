/*
 * Draws a bordered panel with a title and a short description stacked at its top-left and an
 * illustration pinned to its bottom-right corner. Both sit in one Box, so they share the same area
 * and are layered rather than placed one after another.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
 * The RowScope receiver means this can only be called inside a Row, but the body uses nothing from
 * that scope.
 */
@Composable
fun RowScope.InstallationMapContent() {
    // Box overlays its children, so on a short panel the image can draw over the description.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(BorderStroke(1.dp, colorResource(id = R.color.gray3))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = LocalContext.current.getString(R.string.installation_map_text),
                fontSize = 20.sp,
                color = colorResource(id = R.color.blue1),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth()
            )
            // The 220dp width cap makes the description wrap into a narrow column, leaving the
            // right side free for the image.
            Text(
                text = LocalContext.current.getString(R.string.installation_map_description_text),
                fontSize = 16.sp,
                color = colorResource(id = R.color.gray3),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 220.dp)
            )
        }
        // A null contentDescription makes accessibility services skip the image. Being
        // bottom-aligned, its top padding does not move it, while the end padding keeps it 20dp
        // from the right border.
        Image(
            painter = painterResource(id = R.drawable.installation_map),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp)
        )
    }
}
