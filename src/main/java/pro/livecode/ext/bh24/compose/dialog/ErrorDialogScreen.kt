/*
 * Shows an error message as a dialog-like card: a rounded gray panel holding the message and an OK
 * button, with an error icon overlapping the panel's top edge. The message area scrolls once it
 * grows past 400 dp. A double tap on the text copies it to the clipboard and shows a short toast.
 * Dismissal is left to the caller through the callback the button invokes, and the only state kept
 * here is the scroll position.
 */
package pro.livecode.ext.bh24.compose.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * title is the message text. onCloseEvent defaults to a no-op, so unless the caller passes a
 * callback, pressing OK changes nothing.
 */
@Composable
fun ErrorDialogScreen(title: String, onCloseEvent: () -> Unit = { } ) {
    // The composition's context is read here so that both the clipboard lookup and the Toast use
    // the hosting Android context.
    val context = LocalContext.current

    // The clipboard is captured once per composition so the double-tap handler below can write to
    // it directly.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
            as ClipboardManager
    // The 50 dp top padding makes room for the 70 dp icon, which is shifted up by 35 dp so its
    // centre sits on the card's top edge. That leaves 50 - 35 = 15 dp above the icon.
    Box (
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here. The width is capped at 600 dp, and the 20 dp side padding
        // is applied before clip and background, so that margin stays transparent. The last 20 dp
        // padding falls inside the gray card. On a 400 dp screen the card is therefore 360 dp
        // wide.
        Column (
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.gray1))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title; a double tap copies it to the clipboard
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 400.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The icon reaches 35 dp into the card. The card's 20 dp inner padding plus this
                // text's 20 dp top padding give 40 dp, which keeps the message clear of the icon.
                Text(
                    title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .pointerInput(title) {
                            // pointerInput is keyed on title, so the gesture detector restarts
                            // when the message changes and never copies a stale text. Single taps
                            // are ignored, and only a double tap copies.
                            detectTapGestures(onDoubleTap = {
                                clipboard.setPrimaryClip(
                                    ClipData.newPlainText("Текст ошибки", title)
                                )
                                Toast.makeText(
                                    context,
                                    "Текст ошибки скопирован в буфер обмена",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            })
                        },
                    color = colorResource(R.color.blue1),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
            // OK button
            Button(
                onClick = {
                    onCloseEvent()
                },
                modifier = Modifier.padding(top = 20.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2), // button background
                    contentColor = Color.White // text color
                ),
                content = ErrorDialogOkButtonText
            )
        }
        // "Error" image
        Image(
            painter = painterResource(id = R.drawable.error),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset( y = (-35).dp)
                .size(70.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ErrorDialogScreenPreview() {
    // Wrapping the preview in the app theme lets MaterialTheme.shapes, which the button uses,
    // resolve as they do in the app.
    BH24Theme {
        ErrorDialogPreviewContent()
    }
}
