/*
 * Draws a confirmation card with a centered title above a confirm button and a close button,
 * sitting on a full-width box. Neither button hides the card itself, so any closing or state
 * change must happen in the callbacks the caller passes in.
 */
package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Both callbacks default to empty lambdas, so a caller that omits one gets a button that does
 * nothing when tapped.
 */
@Composable
fun ConfirmDialogScreen(
    title: String,
    onCloseEvent: () -> Unit = {},
    onConfirmEvent: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Modifier order sets the geometry: width is capped first, then the outer 20dp side
        // padding sits outside the clipped gray card, and the last padding is inside it. On a
        // 400dp screen the card is 360dp wide with 320dp of content; on a 1000dp screen it is
        // 560dp with 520dp.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.gray1))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top padding adds to the card's inner 20dp, so the title starts 40dp below the
            // card edge.
            Text(
                modifier = Modifier
                    .padding(top = 20.dp),
                fontSize = 18.sp,
                text = title,
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.blue1),
            )
            // Confirm comes first, on the left, with the lighter blue2 fill.
            Row { Button(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.blue2),
                        contentColor = Color.White
                    ),
                    shape = MaterialTheme.shapes.medium,
                    onClick = {onConfirmEvent()},
                    content = ConfirmDialogYesButtonText
                )
                // Keeps the two buttons 10dp apart.
                Spacer(modifier = Modifier.size(10.dp))
                Button(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.blue1),
                        contentColor = Color.White
                    ),
                    shape = MaterialTheme.shapes.medium,
                    onClick = {onCloseEvent()},
                    content = ConfirmDialogNoButtonText
                )
            }
        }
    }
}

/**
 * Renders the preview content inside the app theme so that MaterialTheme.shapes resolves from that
 * theme.
 */
@Preview(showBackground = true)
@Composable
fun ConfirmDialogScreenPreview() {
    BH24Theme {
        ConfirmDialogPreviewContent()
    }
}
