/*
 * Renders the profile page from the view model's uiState, which is collected with lifecycle
 * awareness: user name, id, installed and synchronized counts, plus a label when
 * LocalStorageService.isUserAdmin() returns true. A Box stacks the scrollable page under two
 * full-screen overlays, a loading spinner driven by uiState.isLoading and a logout confirmation
 * driven by a local flag. Logout follows a fixed order: the button only opens the dialog, and
 * confirming closes it, calls model.logoutClick(context) and then hands navigation back through
 * onLogoutClick. A keyed effect shows a short toast when uiState.isError becomes true.
 */
package pro.livecode.ext.bh24.compose.deviceM1.profile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.dialog.ConfirmDialogScreen
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Profile screen.
 *
 * @param model Profile view model, see [ProfileViewModel].
 * @param onBackClick Invokes on Back click under the screen.
 * @param onLogoutClick Invokes on Log out button click under the screen.
 */
@Composable
fun ProfileScreen(
    model: ProfileViewModel = viewModel(),
    onBackClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {}
) {
    // [UI STATE]

    val uiState by model.uiState.collectAsStateWithLifecycle()

    // [STATE]

    val scrollState = rememberScrollState()
    // Captured once during composition because LocalContext.current can only be read in composable
    // scope; the non-composable onConfirmEvent lambda and the LaunchedEffect block reuse this
    // value.
    val context = LocalContext.current
    // remember keeps the flag across recompositions only, so an open dialog is not restored if the
    // activity is recreated.
    var isLogOutConfirmDialogShow by remember { mutableStateOf(false) }

    // [UI]

    Box {
        // verticalScroll lets the whole page scroll on short screens. Because this Column is the
        // first child of the Box, the overlays declared later are drawn on top of it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(colorResource(R.color.gray1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top app bar with title.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.blue1))
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Back navigation button.
                Button(onClick = onBackClick, content = ProfileScreenParts.backIcon)

                // Header title.
                Text(
                    text = LocalContext.current.getString(R.string.profile_text),
                    modifier = Modifier.padding(start = 5.dp),
                    color = colorResource(R.color.white1),
                    fontSize = 20.sp
                )
            }

            // The profile description block.
            Spacer(modifier = Modifier.padding(15.dp))
            // Modifier order sets the card geometry. widthIn caps the width before fillMaxWidth,
            // and the side padding is applied outside the border. On an 800dp-wide screen the
            // column is 600dp and the bordered card is 560dp. On a 360dp phone it is 360dp and
            // 320dp. The parent's centre alignment keeps the capped card centred.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.gray2),
                        shape = MaterialTheme.shapes.small
                    )
                    .background(colorResource(R.color.white1))
                    .padding(
                        top = 20.dp,
                        bottom = 20.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The user avatar icon.
                Image(
                    painter = painterResource(R.drawable.user_avatar),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp)
                )

                // User name title.
                Text(
                    text = uiState.userName,
                    modifier = Modifier.padding(top = 10.dp),
                    color = colorResource(R.color.blue1),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                // User ID.
                ResponsiveTextView(
                    text = "id ${uiState.userId}",
                    modifier = Modifier.padding(top = 3.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.gray3),
                        fontSize = 16.sp
                    )
                )

                // Extend settings info label (only for admin).
                if (LocalStorageService.isUserAdmin()) {
                    // The check is evaluated while this block composes, so the label appears only
                    // when it returns true at that moment.
                    Text(
                        text = LocalContext.current.getString(R.string.extend_settings_available),
                        modifier = Modifier.padding(top = 3.dp),
                        color = colorResource(R.color.gray3),
                        fontSize = 13.sp
                    )
                }

                // Description items block.
                Spacer(modifier = Modifier.padding(10.dp))

                // Total installed items.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SpaceBetween pushes this label to the left edge and the count to the right
                    // edge inside the 20dp side padding.
                    Text(
                        text = LocalContext.current.getString(R.string.total_installations_text),
                        color = colorResource(R.color.gray3),
                        fontSize = 16.sp
                    )

                    // The count is shown with plain toString, so no grouping or formatting is
                    // applied.
                    Text(
                        text = uiState.totalInstalledCount.toString(),
                        color = colorResource(R.color.blue2),
                        fontSize = 18.sp
                    )
                }

                // Padding on a Spacer applies to all four sides, so 5dp yields a 10dp vertical
                // gap. Likewise, the 15dp spacers above give 30dp.
                Spacer(modifier = Modifier.padding(5.dp))

                // Total synchronized items.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Mirrors the installations row so the two labels and values line up in the
                    // same columns.
                    Text(
                        text = LocalContext.current.getString(R.string.synchronized_text),
                        color = colorResource(R.color.gray3),
                        fontSize = 16.sp
                    )

                    // Shown in the same colour and size as the installed count so the two values
                    // read as a pair.
                    Text(
                        text = uiState.totalSyncedCount.toString(),
                        color = colorResource(R.color.blue2),
                        fontSize = 18.sp
                    )
                }
            }

            // Log out button.
            Spacer(modifier = Modifier.padding(15.dp))
            // Only raises the dialog flag; no logout work happens until the user confirms in the
            // dialog below.
            Button(
                modifier = Modifier.width(150.dp),
                shape = MaterialTheme.shapes.small,
                onClick = {
                    isLogOutConfirmDialogShow = true
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                ),
                content = ProfileScreenParts.logoutButtonText
            )
        }


        /////////////////
        // POPUP DIALOGS

        // Loading indicator popup.
        if (uiState.isLoading) {

            // The curtain background.
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()

                    // Intercept taps so they don't reach the page behind the popup.
                    .pointerInput(Unit) {
                        // The empty handler consumes presses on the full-size curtain, so the back
                        // and logout buttons underneath cannot be used while loading is shown.
                        detectTapGestures(onPress = {})
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The progress indicator itself.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 5.dp)
                        .height(30.dp)
                        .width(30.dp),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = Color.Black.copy(alpha = 0.2f)
                )
            }
        }

        // Confirm Log out popup.
        if (isLogOutConfirmDialogShow) {

            // The curtain background.
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()

                    // Intercept taps so they don't reach the page behind the popup.
                    .pointerInput(Unit) {
                        // Tapping the curtain does nothing, so the dialog closes only through its
                        // own close or confirm events.
                        detectTapGestures(onPress = {})
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // On confirm, the flag is cleared first so the dialog leaves the tree. The view
                // model's logout is started before onLogoutClick, so the view model is invoked
                // before the caller navigates away.
                ConfirmDialogScreen(
                    title = stringResource(R.string.log_out_confirm_text),
                    onCloseEvent = {
                        isLogOutConfirmDialogShow = false
                    },
                    onConfirmEvent = {
                        isLogOutConfirmDialogShow = false
                        model.logoutClick(context)

                        // Return the control to the call side for navigation.
                        onLogoutClick()
                    }
                )
            }
        }
    }

    // Draw an error message...
    LaunchedEffect(uiState.isError) {
        // The effect restarts only when isError changes value. The toast therefore appears once
        // per switch to true, or on first composition if it is already true, not on every
        // recomposition. The guard skips the restart caused by the switch back to false.
        if (uiState.isError) {
            // Uses the context captured above, because LocalContext.current cannot be read inside
            // the effect's coroutine.
            val message = context.getString(R.string.error_get_profile_text)
            // LENGTH_SHORT keeps the notice brief, and a later error only shows again after
            // isError has returned to false.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Renders the screen with all default arguments, so both callbacks are empty lambdas and the model
 * comes from viewModel().
 */
@Preview
@Composable
fun ProfileScreenPreview() {
    // The theme wrapper makes MaterialTheme.shapes and colorScheme, used for the card border,
    // buttons and spinner, resolve to the app's values.
    BH24Theme {
        ProfileScreen()
    }
}

/**
 * Declared without Preview parameters, so it renders with the same default preview settings as the
 * preview above.
 */
@Preview
@Composable
fun ProfileScreenTabletPreview() {
    // Wrapped in the same theme so themed shapes and colours render as they do in the app.
    BH24Theme {
        ProfileScreen()
    }
}
