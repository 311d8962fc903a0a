/*
 * Draws a card-like panel that fills the space its Row gives it, outlined by a one-pixel-wide gray
 * border, with a blue title and a narrower gray description stacked at the top left and an
 * illustration pinned to the bottom right. The text and image are siblings in one Box, so they
 * overlap when the space is small.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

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
import androidx.compose.foundation.BorderStroke
import pro.livecode.ext.bh24.R

/**
 * The body uses no RowScope modifier, so the receiver only limits where it can be called.
 */
@Composable
fun RowScope.TabletFindDeviceButtonContent() {

    // Box layers its children, so the image, placed after the column, draws over the text wherever
    // they meet.
    Box(
        Modifier
            .fillMaxSize()
            .border(BorderStroke(1.dp, colorResource(R.color.gray3))),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text =  LocalContext.current.getString(R.string.activation_and_diagnostics_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.blue1),
                fontSize = 23.sp
            )

            // The 200dp width cap makes the description wrap into a narrow block.
            Text(
                text = LocalContext.current.getString(R.string.activation_and_diagnostics_description_text),
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 200.dp),
                color = colorResource(R.color.gray3),
                fontSize = 15.sp
            )
        }

        // Padding comes after size, so it eats into the 200dp box: the picture fits in 180dp wide
        // by 170dp tall, and a null description hides it from accessibility services.
        Image(
            painter = painterResource(id = R.drawable.find_device),
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp)
            ,
            contentDescription = null,
        )

    }
}
