/*
 * Shows a success dialog as a rounded gray card with a centered title and one button that reports
 * closing through a callback, with a success icon sitting over the card's top edge. The outer Box
 * supplies the space above the card that the icon rises into, and the preview renders the dialog
 * inside the app theme.
 */
package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * onCloseEvent defaults to a no-op, so the button does nothing unless the caller supplies a
 * callback that closes the dialog.
 */
@Composable
fun SuccessDialogScreen(
    title: String,
    onCloseEvent: () -> Unit = { },
) {
    // The 50dp top padding leaves room above the card for the 35dp that the icon rises past it.
    // Both children set their own alignment, so TopStart applies to neither of them.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(top = 50.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier order matters here. The width is capped at 600dp before it fills. The
        // horizontal 20dp padding placed before clip and background becomes an outer margin, while
        // the 20dp placed after them pads the inside of the card.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(
                    RoundedCornerShape(10.dp)
                )
                .background(colorResource(R.color.gray1))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title's 20dp top padding plus the card's 20dp puts it 40dp below the card edge.
            // The icon reaches 35dp below that edge, so the title clears it by 5dp.
            Text(
                title,
                modifier = Modifier.padding(top = 20.dp),
                color = colorResource(id = R.color.blue1),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )

            // Clicking only forwards to onCloseEvent, and the button's content is supplied by
            // SuccessDialogOkButtonText.
            Button(
                onClick = { onCloseEvent() },
                Modifier.padding(top = 20.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                ),
                content = SuccessDialogOkButtonText,
            )
        }

        // Icon overlaps the top edge of the card
        Image(
            painter = painterResource(R.drawable.success),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-35).dp)
                .size(70.dp),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun SuccessDialogScreenPreview() {
    BH24Theme {
        SuccessDialogPreviewContent()
    }
}
