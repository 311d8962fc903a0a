/*
 * Builds the app's main menu screen. A fixed title bar sits above a scrollable area of four
 * clickable panels, and each panel forwards its click to one of four caller-supplied callbacks.
 * The layout branches on UtilsService.isTablet: one branch puts the panels in two weighted rows
 * 250 dp tall, and the other stacks them full width at 170 dp each. Separate composables draw each
 * panel's contents, and three previews render the screen at different sizes using the default
 * callbacks.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Every callback defaults to an empty lambda, so the previews below can call MainScreen with no
 * arguments and clicks then do nothing.
 */
@Composable
fun MainScreen(
    onFindDeviceClick: () -> Unit = {},
    onInstallationMapClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {}
) {
    // The remembered state keeps the scroll position across recompositions; verticalScroll below
    // reads and updates it.
    val scrollState = rememberScrollState()
    // This context is used only for the tablet check. The title reads LocalContext.current again,
    // which gives the same value within this composition.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.gray1))
    ) {
        // The title is a sibling of the scrolling Column rather than a child of it, so it stays
        // pinned at the top while the panels scroll beneath.
        Text(
            text = LocalContext.current.getString(R.string.main_menu_text),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(R.color.blue1))
                .padding(top = 20.dp, bottom = 20.dp),
            color = colorResource(R.color.white1),
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )

        // Because padding comes after verticalScroll, it applies inside the scrolled content: the
        // 50 dp bottom space scrolls with the panels and only appears once the user reaches the
        // end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(top = 20.dp, bottom = 50.dp)
        ) {

            // Tablets show the menu as a 2x2 grid, phones as a single column
            if (UtilsService.isTablet(context)) {
                Row() {
                    // weight(1f) on both buttons splits the row width equally. Background is
                    // applied before padding, so the white fill also covers the 10 dp end gap and
                    // the 20 dp bottom gap. The neighbour's 10 dp start padding makes 20 dp
                    // between the two contents.
                    TextButton(
                        onClick = onFindDeviceClick,
                        shape = RectangleShape,
                        modifier = Modifier
                            .background(color = colorResource(R.color.white1))
                            .height(250.dp)
                            .weight(1f)
                            .padding(end = 10.dp, bottom = 20.dp),
                        contentPadding = PaddingValues(all = 0.dp)
                    ) {
                        TabletFindDeviceButtonContent()
                    }
                    TextButton(
                        onClick = onInstallationMapClick,
                        shape = RectangleShape,
                        modifier = Modifier
                            .background(color = colorResource(R.color.white1))
                            .height(250.dp)
                            .weight(1f)
                            .padding(start = 10.dp, bottom = 20.dp),
                        contentPadding = PaddingValues(all = 0.dp)
                    ) {
                        TabletInstallationMapButtonContent()
                    }
                }
                // This second row omits bottom padding because it is the last row; the scroll
                // column's 50 dp bottom padding ends the list instead.
                Row() {
                    TextButton(
                        onClick = onSupportClick,
                        shape = RectangleShape,
                        modifier = Modifier
                            .background(color = colorResource(R.color.white1))
                            .height(250.dp)
                            .weight(1f)
                            .padding(end = 10.dp),
                        contentPadding = PaddingValues(all = 0.dp)
                    ) {
                        MainScreenSupportButtonContent()
                    }
                    TextButton(
                        onClick = onSettingsClick,
                        shape = RectangleShape,
                        modifier = Modifier
                            .background(color = colorResource(R.color.white1))
                            .height(250.dp)
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(start = 10.dp),
                        contentPadding = PaddingValues(all = 0.dp)
                    ) {
                        SettingsButtonContent()
                    }
                }
            } else {
                // On the phone path each panel spans the full width at 170 dp. The first three
                // carry 20 dp of bottom padding to separate them from the next panel.
                TextButton(
                    onClick = onFindDeviceClick,
                    shape = RectangleShape,
                    modifier = Modifier
                        .background(color = colorResource(R.color.white1))
                        .height(170.dp)
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    contentPadding = PaddingValues(all = 0.dp)
                ) {
                    // Only this content composable receives the RowScope that TextButton provides
                    // to its content lambda, so it can use row-scoped modifiers; the others take
                    // no scope.
                    FindDeviceButtonContent(this)
                }
                TextButton(
                    onClick = onInstallationMapClick,
                    shape = RectangleShape,
                    modifier = Modifier
                        .background(color = colorResource(R.color.white1))
                        .height(170.dp)
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    contentPadding = PaddingValues(all = 0.dp)
                ) {
                    InstallationMapContent()
                }
                TextButton(
                    onClick = onSupportClick,
                    shape = RectangleShape,
                    modifier = Modifier
                        .background(color = colorResource(R.color.white1))
                        .height(170.dp)
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    contentPadding = PaddingValues(all = 0.dp)
                ) {
                    phoneSupportButtonContent()
                }
                // The last phone panel has no bottom padding, so the only space after it is the
                // scroll column's 50 dp.
                TextButton(
                    onClick = onSettingsClick,
                    shape = RectangleShape,
                    modifier = Modifier
                        .background(color = colorResource(R.color.white1))
                        .height(170.dp)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(all = 0.dp)
                ) {
                    phoneSettingsButtonContent()
                }
            }
        }
    }
}

/**
 * Renders at the preview tool's default size with the theme applied, so colour resources resolve
 * as they would in the app.
 */
@Preview(
    showBackground = true,
    name = "Default"
)
@Composable
fun MainScreenPreview() {
    BH24Theme {
        MainScreen()
    }
}

/**
 * A 640 by 360 dp viewport checks the layout when height is short; the four panels then exceed the
 * visible area and must scroll.
 */
@Preview(
    showBackground = true,
    name = "Landscape",
    widthDp = 640,
    heightDp = 360
)
@Composable
fun MainScreenHorizontalPreview() {
    BH24Theme {
        MainScreen()
    }
}

/**
 * Only the width is fixed, at 960 dp. Which branch draws depends on what UtilsService.isTablet
 * returns for the preview context.
 */
@Preview(
    showBackground = true,
    name = "Tablet",
    widthDp = 960
)
@Composable
fun MainScreenTabletPreview() {
    BH24Theme {
        MainScreen()
    }
}
