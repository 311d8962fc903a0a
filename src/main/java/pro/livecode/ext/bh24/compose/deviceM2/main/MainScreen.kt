/*
 * Draws the main menu: a blue title bar above a scrollable column of three large white tile
 * buttons, each passing its tap to a callback supplied by the caller. The layout depends on
 * UtilsService.isTablet for the current context. On a tablet, the find-device tile sits alone in
 * one 250dp row and the support and settings tiles share a second row. Otherwise all three tiles
 * stack at full width and 170dp tall. The previews render the screen under BH24Theme with the
 * default no-op callbacks.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * All three callbacks default to empty lambdas, so previews and callers that ignore a tile can
 * omit them; a tap then does nothing.
 */
@Composable
fun MainScreen(
    onFindDeviceClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
) {
    // Tracks scrolling
    val state = rememberScrollState()
    // Read once here so the tablet check below uses the same context as the rest of the screen.
    val context = LocalContext.current
    // Outer column fills the screen with the gray1 background. The title sits outside the
    // scrolling area, so it stays fixed while the tiles scroll beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.gray1)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title on top
        val mainMenuText = LocalContext.current.getString(R.string.main_menu_text)
        // Full-width title bar. The 20dp padding is applied after the blue background, so it is
        // inside the bar and makes the bar taller.
        Text(
            text = mainMenuText,
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.blue1))
                .padding(top = 20.dp, bottom = 20.dp),
            color = colorResource(id = R.color.white1),
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
        // Buttons under the title
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(state)
                .padding(top = 20.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This condition is evaluated again on every recomposition. The two branches share the
            // callbacks but set tile heights and spacing on their own, so changing a tile means
            // editing both branches.
            if (UtilsService.isTablet(context))
            {
                // First tablet row holds only the find-device tile. Its weight uses fill = false,
                // so the tile may take up to its share of the row width but is not stretched to
                // it.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 20dp bottom padding separates this row from the support and settings row
                    // below.
                    TextButton(
                        onClick = onFindDeviceClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(250.dp)
                            .weight(1f, false)
                            .padding(end = 10.dp, bottom = 20.dp),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The tile content is called through with/invoke, while the next two tiles
                        // call theirs in other forms. Each form has to keep matching how that
                        // content object is declared.
                        with(TabletDiagnosticsButtonContent) { invoke() }
                    }
                }
                // Second tablet row puts support and settings side by side, and both use the same
                // weight. The 10dp end padding on support and the 10dp start padding on settings
                // make a 20dp gap between them.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = onSupportClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(250.dp)
                            .weight(1f, false)
                            .padding(end = 10.dp),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // Passes the TextButton's RowScope receiver explicitly to the tile
                        // content.
                        TabletSupportButtonContent(this)
                    }
                    // Unlike the other tablet tiles, this one also calls fillMaxWidth after its
                    // weight.
                    TextButton(
                        onClick = onSettingsClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(250.dp)
                            .weight(1f, false)
                            .fillMaxWidth()
                            .padding(start = 10.dp),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // Here the content is reached through a content member, and the RowScope
                        // is passed as its argument.
                        TabletSettingsButtonContent.content(this)
                    }
                }
            }
            else
            {
                    // Phone branch: tiles stack at full width and 170dp tall. The first two get
                    // 20dp bottom padding as spacing; the last has none because the column's 50dp
                    // bottom padding follows it.
                    TextButton(
                        onClick = onFindDeviceClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(170.dp)
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ){
                        // Diagnostics tile content, drawn by a separate composable.
                        DiagnosticsButtonContent()
                    }

                    TextButton(
                        onClick = onSupportClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(170.dp)
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ){
                        // Support tile content, drawn by a separate composable.
                        SupportButtonContent()
                    }

                    // On phones the settings tile content is built inline rather than by a
                    // separate composable like the other two tiles.
                    TextButton(
                        onClick = onSettingsClick,
                        modifier = Modifier
                            .background(colorResource(id = R.color.white1))
                            .height(170.dp)
                            .fillMaxWidth(),
                        shape = RectangleShape,
                        contentPadding = PaddingValues(0.dp)
                    ){
                        // A Box lets the text column and the icon overlap inside a 1dp gray3
                        // border that fills the tile.
                        Box(
                          modifier = Modifier
                            .fillMaxSize()
                            .border(
                              border = BorderStroke(1.dp, colorResource(id = R.color.gray3))
                            )
                        ) {
                          // Title and description are stacked at the top left, indented 20dp from
                          // the border.
                          Column(
                            modifier = Modifier.fillMaxWidth()
                          ) {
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
                            // widthIn caps the description at 220dp, so longer text wraps onto
                            // more lines instead of spanning the tile.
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
                          // A null contentDescription marks the icon as decorative to
                          // accessibility services; the texts above describe the tile. The icon is
                          // aligned to the bottom-right corner of the Box, with 20dp end padding.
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
            }
        }
    }

}

/**
 * Two Preview annotations on one function render it twice: once with the default preview settings,
 * and once full-screen in landscape on a Pixel 5 spec.
 */
@Preview(name = "Portrait")
@Preview(name = "Landscape",
         showSystemUi = true,
         device = "spec:parent=pixel_5,orientation=landscape"
)
/**
 * Wraps the screen in BH24Theme so the preview renders under the app theme.
 */
@Composable
fun MainScreenPreview() {
BH24Theme {
        MainScreen()
  }
}

/**
 * Landscape Pixel 5 preview with system UI.
 */
@Preview(
        name = "Landscape Horizontal",
        showSystemUi = true,
        device = "spec:parent=pixel_5,orientation=landscape"
)
/**
 * Same content as the preview above, under its own name.
 */
@Composable
fun MainScreenHorizontalPreview() {
    BH24Theme {
        MainScreen()
    }
}

/**
 * Previews a 1280x800dp screen at 240dpi. Which branch appears depends on what
 * UtilsService.isTablet returns for this preview configuration.
 */
@Preview(name = "Tablet",
         showSystemUi = true,
         device = "spec:width=1280dp,height=800dp,dpi=240"
 )
@Composable
fun MainScreenTabletPreview() {
// Renders the screen with default no-op callbacks, so tapping tiles in the preview has no effect.
BH24Theme {
    MainScreen()

    }
}
