package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
 * Each lambda is one shared instance held in a var, so reassigning it changes it for every caller.
 */
public object `ComposableSingletons$MainScreenKt` {
  /**
   * The explicit color takes precedence over any color set in SwipeItem1TextStyle.
   */
  internal var lambda_1: @Composable RowScope.() -> Unit = {
      Text(
        text = "Zendesk",
        color = colorResource(id = R.color.gray3),
        modifier = Modifier, 
        style = SwipeItem1TextStyle, 
        textAlign = SwipeItem1TartAlign, 
      )
  }

  /**
   * The spacer offsets the image from the row's start by SwipeItem1MarginStart.
   */
  internal var lambda_2: @Composable RowScope.() -> Unit = {
      Spacer(
        modifier = Modifier.width(SwipeItem1MarginStart)
      )
      Image(
        painter = painterResource(id = R.drawable.image), 
        contentDescription = "Image", 
      )
  }

  /**
   * No style is passed, so the default text style applies; only color and alignment are set.
   */
  internal var lambda_3: @Composable RowScope.() -> Unit = {
      Text(
        text = "Firebase", 
        color = colorResource(id = R.color.blue1), 
        modifier = Modifier, 
        textAlign = SwipeItem1TartAlign, 
      )
  }

  internal var lambda_4: @Composable RowScope.() -> Unit = {
      Text(
        text = "Amplitude", 
        color = colorResource(id = R.color.blue1), 
        modifier = Modifier, 
        textAlign = SwipeItem1TartAlign, 
      )
  }

  /**
   * A Spacer has no size of its own; the start and top padding alone give it width and height in
   * the row.
   */
  internal var lambda_5: @Composable RowScope.() -> Unit = {
      Spacer(
        modifier = Modifier.padding(
          start = sp16,
          top = sp16, 
        )
      )
      Text(
        text = "Food Ordering", 
        modifier = Modifier
          .padding(
            start = sp16, 
            bottom = sp16, 
          )
          .widthIn(max = 220.dp), 
        color = colorResource(id = R.color.gray3), 
        fontSize = 16.sp, 
      )
  }

  /**
   * Content of the settings button: title, description and icon inside a bordered box.
   */
  internal var lambda_6: @Composable RowScope.() -> Unit = {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .border(
            border = BorderStroke(1.dp, colorResource(id = R.color.gray3))
          )
      ) {
        // Box stacks its children, so the Column and the icon share the same bordered area instead
        // of sitting side by side.
        Column(
          modifier = Modifier.fillMaxWidth()
        ) {
          // The text is read from the current context's resources each time this composes, so it
          // follows that context's locale.
          Text(
            text = LocalContext.current.getString(R.string.settings_text),
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp
                    )
                    .fillMaxWidth(),
                color = colorResource(id = R.color.blue1),
            fontSize = 20.sp,
          )
          // widthIn caps the description at 220dp, so longer text wraps onto more lines.
          Text(
            text = LocalContext.current.getString(R.string.settings_description_text),
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp,
                        bottom = 20.dp
                    )
                    .widthIn(
                        max = 220.dp
                    ),
                color = colorResource(id = R.color.gray3),
            fontSize = 16.sp,
          )
        }
        // Drawn after the Column, so it paints over the text wherever they overlap; a null
        // contentDescription makes accessibility services skip it.
        Image(
          painter = painterResource(id = R.drawable.settings),
              contentDescription = null, 
          modifier = Modifier
            .align(
              alignment = Alignment.BottomEnd
            )
            .padding(
              top = 30.dp, 
              end = 20.dp, 
            )
        )
      }
  }

  /**
   * Calls MainScreen with its default arguments.
   */
  internal var lambda_7: @Composable () -> Unit = {
      MainScreen()
  }

  /**
   * Calls MainScreen with its default arguments.
   */
  internal var lambda_8: @Composable () -> Unit = {
      MainScreen()
  }

  /**
   * Calls MainScreen with its default arguments.
   */
  internal var lambda_9: @Composable () -> Unit = {
      MainScreen()
  }
}
