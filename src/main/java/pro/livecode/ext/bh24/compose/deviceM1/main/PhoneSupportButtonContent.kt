/*
 * Builds the content of a row-scoped button: a gray-bordered box with a support title and a
 * width-capped description stacked at its top left, and a support image pinned to its bottom right
 * corner.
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
 * Typed as a RowScope extension so it can be passed to a content slot of that type; nothing inside
 * uses the RowScope receiver.
 */
internal val phoneSupportButtonContent: @Composable (RowScope.() -> Unit) = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(BorderStroke(width = 1.dp, color = colorResource(R.color.gray3))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both texts use the same 20dp start padding, so they line up on one left edge.
            Text(
                text = LocalContext.current.getString(R.string.support_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.blue1),
                fontSize = 20.sp
            )
            // The 220dp maximum width makes longer description text wrap onto more lines instead
            // of stretching across the box.
            Text(
                text = LocalContext.current.getString(R.string.support_description_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 0.dp, bottom = 20.dp)
                    .widthIn(max = 220.dp),
                color = colorResource(R.color.gray3),
                fontSize = 16.sp
            )
        }
        // Declared after the Column, so it is drawn on top if they overlap; its own BottomEnd
        // alignment overrides the box's TopStart default, and a null description keeps
        // accessibility services from announcing it.
        Image(
            painter = painterResource(id = R.drawable.support),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp),
            contentDescription = null
        )
    }
}
