/*
 * Builds the Compose settings screen: a blue top bar with a back button and title, three titled
 * sections (references, interface language, device type) and an app version footer. Navigation is
 * left to the caller through lambda parameters, and the only state read is uiState from
 * SettingsViewModel, whose appLanguage is shown in the language row. Tapping the language row
 * first calls the view model with the current Context and then the caller's onChangeLocale. Two
 * previews render the screen inside BH24Theme at the default width and at a 1280dp tablet width.
 */
package pro.livecode.ext.bh24.compose.deviceM2.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Every callback defaults to an empty lambda, and viewModel() takes the instance from the nearest
 * ViewModelStoreOwner, so the screen can be called with no arguments, as the previews below do; a
 * real host supplies the navigation actions.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel = viewModel(),
    onBackClick: ()->Unit = {},
    onReferencesClick: ()->Unit = {},
    onChangeLocale: ()->Unit = {},
    onChangeDeviceType: ()->Unit = {}
) {
    // All labels are resolved with context.getString, and the same Context is handed to
    // changeLanguage in the language row's click handler.
    val context = LocalContext.current
    // collectAsStateWithLifecycle turns the view model's flow into Compose state and collects only
    // while the lifecycle is at least STARTED, so uiState.appLanguage recomposes the language row
    // whenever a new state is emitted.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    Column(modifier = Modifier
        .verticalScroll(state = scrollState)
        .fillMaxSize()
        .background(color = colorResource(R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //TopAppBar
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(R.color.blue1))
            .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button only calls onBackClick; leaving the screen is the caller's job.
            Button(
                onClick = onBackClick
            ) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colorResource(R.color.white1)
                )
            }
            Text(text = context.getString(R.string.settings_text),
                 modifier = Modifier.padding(start = 5.dp),
                 color = colorResource(R.color.white1),
                 fontSize = 20.sp
            )
        }
        //Elements
        Column(modifier = Modifier
            .padding(start = 20.dp, top = 15.dp, end = 20.dp)
            .widthIn(max = 600.dp),
            horizontalAlignment = Alignment.Start
        ) {

            //References link
            Text( text = context.getString(R.string.user_text),
                  color = colorResource(R.color.gray3),
                  fontSize = 17.sp
            )
            Spacer(Modifier.size(15.dp))
            // contentPadding is zeroed so the 10dp padding on the inner Column alone sets the
            // spacing around the label; the device type button below follows the same pattern.
            TextButton(
                onClick = onReferencesClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, color = colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)
            ) {
                Column(modifier = Modifier.padding(10.dp)) {
                    Text(text = context.getString(R.string.references_text))
                }
            }
            Spacer(Modifier.size(25.dp))


            //Language
            Text( text = context.getString(R.string.application_text),
                color = colorResource(R.color.gray3),
                fontSize = 17.sp
            )
            Spacer(Modifier.size(15.dp))
            // The view model runs changeLanguage before onChangeLocale is called, so whatever the
            // caller does in onChangeLocale comes after the view model has handled the change.
            TextButton(
                onClick = {
                    viewModel.changeLanguage(context)
                    onChangeLocale()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, color = colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Here the Row's own 20dp padding gives this row more height than the two plain
                // text buttons, because the button's contentPadding is zero.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(painter = painterResource(id = R.drawable.translate),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = colorResource(R.color.blue2)
                    )
                    Text(text = context.getString(R.string.interface_language_text),
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = 16.sp
                    )
                    // The weighted spacer fills the leftover row width, pushing the current
                    // language value and the chevron to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Shows the language text exactly as the view model provides it in uiState.
                    Text(text = uiState.appLanguage,
                        color = colorResource(R.color.blue2),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Icon(painter = painterResource(id = R.drawable.chevron_right),
                        contentDescription = null,
                        tint = colorResource(R.color.blue2)
                    )
                }
            }
            Spacer(Modifier.size(25.dp))

            //changing device type
            Text( text = context.getString(R.string.device_type_text),
                color = colorResource(R.color.gray3),
                fontSize = 17.sp
            )
            Spacer(Modifier.size(15.dp))
            // Device type switching is entirely delegated to onChangeDeviceType; no view model
            // call is made here.
            TextButton(
                onClick = onChangeDeviceType,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, color = colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)
            ) {
                Column(modifier = Modifier.padding(10.dp)) {
                    Text(text = context.getString(R.string.change_device_type_text))
                }
            }
        }
        // The weighted spacer separates the settings sections from the version footer; the footer
        // text comes from AppInfoService.getAppVersion() each time the screen recomposes.
        Spacer(modifier = Modifier.weight(1f))

        //App version
        Text(text = AppInfoService.getAppVersion(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 10.dp),
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
    }
}

/*
 * Previews
 */
@Preview
@Composable
fun SettingsScreenPreview() {
    // The preview relies on the default parameters, so it depends on viewModel() being able to
    // create SettingsViewModel in the preview environment.
    BH24Theme {
        SettingsScreen()
    }
}

/**
 * At 1280dp the inner section Column is capped at 600dp by widthIn and centered by the outer
 * Column's CenterHorizontally, while the top bar and footer still span the full width.
 */
@Preview(widthDp = 1280)
@Composable
fun SettingsScreenTabletPreview() {
    BH24Theme {
        SettingsScreen()
    }
}
