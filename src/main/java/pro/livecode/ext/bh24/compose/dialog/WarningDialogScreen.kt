/*
 * Draws a warning card: a rounded gray panel, at most 600dp wide, holding a centered title and a
 * button that invokes a close callback, with a 70dp warning icon straddling the panel's top edge.
 * A Box stacks the panel and the icon, and a preview renders the card inside the app theme.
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
 * onCloseEvent defaults to a no-op, so callers that omit it get a button that does nothing.
 */
@Composable
fun WarningDialogScreen(title: String, onCloseEvent: () -> Unit = {})
{
    // The 50dp top padding leaves room for the half of the icon that sits above the panel.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp),
        contentAlignment = Alignment.TopStart
    )
    {
        // The first padding comes before the clip, so it leaves a 20dp margin outside the gray
        // panel; the last padding insets the content inside it. Because widthIn comes before
        // fillMaxWidth, the panel fills the width up to 600dp.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.gray1))
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            // The Column's 20dp padding plus this 20dp puts the title 40dp below the panel top,
            // which clears the icon's lower 35dp.
            Text(
                text = title,
                modifier = Modifier.padding(top = 20.dp),
                fontSize = 18.sp,
                color = colorResource(id = R.color.blue1),
                textAlign = TextAlign.Center
            )
            Button(
                onClick = { onCloseEvent() },
                modifier = Modifier.padding(top = 20.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.blue2),
                    contentColor = Color.White,
                ),
                content = WarningDialogOkButtonText
            )
        }
        // The icon is centered at the top and shifted up 35dp, so exactly half of its 70dp height
        // overlaps above the panel.
        Image(
            painter = painterResource(id = R.drawable.warning),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-35).dp)
                .size(70.dp),
            contentDescription = null
        )
    }
}

@Preview(showBackground = true)
@Composable
fun WarningDialogScreenPreview()
{
    BH24Theme {
        WarningDialogPreviewContent()
    }
}
