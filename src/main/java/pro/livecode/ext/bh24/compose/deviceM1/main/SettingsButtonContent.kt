/*
 * Draws the body of a settings button inside a row: a bordered box that fills the space the row
 * gives it. A title and a short description are stacked at its top left, and a settings image is
 * pinned to its bottom right.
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

@Composable
fun RowScope.SettingsButtonContent() {

  // Box stacks its children on top of one another, so the text column and the image can overlap.
  Box(modifier = Modifier.fillMaxSize().border(BorderStroke(1.dp, colorResource(R.color.gray3))), contentAlignment = Alignment.TopStart) {
    Column(
      modifier              = Modifier.fillMaxWidth(),
      verticalArrangement   = Arrangement.Top,
      horizontalAlignment   = Alignment.Start
    ) {
      Text(
        text = LocalContext.current.getString(R.string.settings_text),
        modifier    = Modifier
          .padding(start = 20.dp, top = 10.dp)
          .fillMaxWidth(),
        color         = colorResource(R.color.blue1),
        fontSize      = 20.sp
      )

      // The description is capped at 200dp wide, so longer text wraps onto more lines instead of
      // running across the box.
      Text(
        text = LocalContext.current.getString(R.string.settings_description_text),
        modifier    = Modifier
          .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
          .widthIn(max = 200.dp),
        color         = colorResource(R.color.gray3),
        fontSize      = 15.sp
      )
    }

    // Padding comes after size, so it is taken from inside the 200dp square. That leaves the
    // picture an area 180dp wide and 170dp tall.
    Image(
      painter               = painterResource(R.drawable.settings),
      contentDescription    = null,
      modifier              = Modifier
        .size(200.dp)
        .align(Alignment.BottomEnd)
        .padding(top = 30.dp, end = 20.dp)
    )
  }
}
