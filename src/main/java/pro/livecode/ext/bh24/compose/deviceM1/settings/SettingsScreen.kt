/*
 * Draws the M1 device settings page as one scrolling column with a title bar, a user group
 * (profile, references, data sync), an application group (interface language), a device-type group
 * and the app version at the bottom. The screen keeps no state of its own. The sync statistic and
 * the language label come from SettingsViewModel's uiState, and the version comes from
 * AppInfoService. Every card passes its click up through a callback, so navigation is left to the
 * caller. Only the language card also calls into the view model, and it does so before its
 * callback.
 */
package pro.livecode.ext.bh24.compose.deviceM1.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Person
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
 * Each callback defaults to an empty lambda, so the screen can render with no navigation wired up,
 * as both previews do. The view model defaults to the instance scoped to the nearest
 * ViewModelStoreOwner through viewModel().
 */
@Composable
fun SettingsScreen(viewModel: SettingsViewModel = viewModel(),
                   onBackClick: () -> Unit = {},
                   onProfileClick: () -> Unit = {},
                   onReferencesClick: () -> Unit = {},
                   onSyncDataClick: () -> Unit = {},
                   onChangeLocale: () -> Unit = {},
                   onChangeDeviceType: () -> Unit = {})
{
    // The context is captured here during composition because a CompositionLocal cannot be read
    // inside the non-composable click lambda further down, where changeLanguage needs it.
    val context = LocalContext.current
    // The state is collected only while the lifecycle is at least STARTED. Each new value
    // recomposes the texts that read syncStatistic and appLanguage.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    // The whole page scrolls, so on a short screen the lower groups and the version line stay
    // reachable.
    Column(modifier = Modifier
        .verticalScroll(scrollState)
        .fillMaxSize()
        .background(colorResource(R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The title bar spans the full width and ignores the 600dp cap applied to the content
        // column below.
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.blue1))
            .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back only forwards to onBackClick; the screen does not pop or navigate by itself.
            Button(onClick = { onBackClick() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null,
                    tint = colorResource(R.color.white1))
            }
            // Labels are read through the current Context rather than stringResource, so they come
            // from that Context's resource configuration at composition time.
            Text(text = LocalContext.current.getString(R.string.settings_text), modifier = Modifier.padding(start = 5.dp),
                color = colorResource(R.color.white1), fontSize = 20.sp)
        }
        // Padding sits outside the width cap, so the content is at most 600dp plus 20dp on each
        // side. At 1200dp wide, that leaves a 640dp block centred by the parent, 280dp from each
        // edge. On a 360dp phone, the content is 320dp wide.
        Column(modifier = Modifier
            .padding(start = 20.dp, top = 15.dp, end = 20.dp)
            .widthIn(max = 600.dp),
            horizontalAlignment = Alignment.Start) {
            Text(text = LocalContext.current.getString(R.string.user_text), color = colorResource(R.color.gray3),
                fontSize = 17.sp)

            Spacer(Modifier.size(15.dp))

            // Cards are TextButtons with zero content padding and a padded inner Row, so the whole
            // card, including its 20dp inset, is the click target.
            TextButton(onClick = { onProfileClick() }, modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Person, contentDescription = null,
                        tint = colorResource(R.color.blue2))
                    Text(text = LocalContext.current.getString(R.string.profile_text), modifier = Modifier
                        .padding(start = 10.dp), fontSize = 16.sp)
                    // The weighted spacer takes all leftover width, which pushes the chevron to
                    // the right edge of the card.
                    Spacer(Modifier.weight(1f))
                    Icon(painterResource(R.drawable.chevron_right), contentDescription = null,
                        tint = colorResource(R.color.blue2))
                }
            }

            Spacer(Modifier.size(10.dp))

            TextButton(onClick = { onReferencesClick() }, modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.FavoriteBorder, contentDescription = null,
                        tint = colorResource(R.color.blue2))
                    Text(text = LocalContext.current.getString(R.string.references_text), modifier = Modifier
                        .padding(start = 10.dp), fontSize = 16.sp)
                    Spacer(Modifier.weight(1f))
                    Icon(painterResource(R.drawable.chevron_right), contentDescription = null,
                        tint = colorResource(R.color.blue2))
                }
            }

            Spacer(Modifier.size(10.dp))
            // Unlike the cards above, this one ends with a value instead of a chevron. Its only
            // action is onSyncDataClick.
            TextButton(onClick = { onSyncDataClick() }, modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Drawable icons are sized to 30dp explicitly, while the Icons.Default vectors
                    // keep Material's default 24dp icon size.
                    Icon(painterResource(R.drawable.sync_alt), contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = colorResource(R.color.blue2))
                    Text(text = LocalContext.current.getString(R.string.sync_data_text), modifier = Modifier
                        .padding(start = 10.dp), fontSize = 16.sp)
                    Spacer(Modifier.weight(1f))
                    // The statistic string is shown exactly as uiState holds it; any formatting
                    // has to happen before it reaches the state.
                    Text(text = uiState.syncStatistic, color = colorResource(R.color.blue2),
                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }

            Spacer(Modifier.size(25.dp))

            // Group headers use gray3 at 17sp, set apart from the 16sp card labels.
            Text(text = LocalContext.current.getString(R.string.application_text), color = colorResource(R.color.gray3),
                fontSize = 17.sp)

            Spacer(Modifier.size(15.dp))

            // changeLanguage runs first with the captured context, then onChangeLocale runs.
            // Whatever changeLanguage completes synchronously is therefore already done when the
            // caller reacts to the locale change.
            TextButton(onClick = {
                viewModel.changeLanguage(context)
                onChangeLocale()
                                 }, modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.translate), contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = colorResource(R.color.blue2))
                    Text(text = LocalContext.current.getString(R.string.interface_language_text),
                        modifier = Modifier
                        .padding(start = 10.dp), fontSize = 16.sp)
                    Spacer(Modifier.weight(1f))
                    // The current language label from uiState sits between the spacer and the
                    // chevron, so it hugs the right edge.
                    Text(text = uiState.appLanguage, color = colorResource(R.color.blue2),
                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Icon(painterResource(R.drawable.chevron_right), contentDescription = null,
                        tint = colorResource(R.color.blue2))
                }
            }


            Spacer(Modifier.size(25.dp))

            Text(text = LocalContext.current.getString(R.string.device_type_text), color = colorResource(R.color.gray3),
                fontSize = 17.sp)

            Spacer(Modifier.size(15.dp))

            // This card only signals onChangeDeviceType. The model name it shows is not taken from
            // any state, so it does not change after a switch unless the caller replaces this
            // screen.
            TextButton(onClick = { onChangeDeviceType() }, modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white1)),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(1.dp, colorResource(R.color.gray2)),
                contentPadding = PaddingValues(0.dp)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.device_type),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = colorResource(R.color.blue2),
                    )
                    // The model name is a literal rather than a string resource, so it reads the
                    // same in every interface language.
                    Text(
                        text = "БГ24-УВЭОС-М1",
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = 16.sp,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The trailing "change" label is bold blue like the value texts in the other
                    // cards, marking it as the action.
                    Text(
                        text = LocalContext.current.getString(R.string.change_text),
                        color = colorResource(R.color.blue2),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.chevron_right),
                        contentDescription = null,
                        tint = colorResource(R.color.blue2),
                    )
                }
            }

        }
        Spacer(Modifier.weight(1f))
        // The version is read straight from AppInfoService rather than from uiState, so it is
        // fetched again whenever this column recomposes.
        Text(text = AppInfoService.getAppVersion(), modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 10.dp),
            textAlign = TextAlign.Center,
            fontSize = 11.sp)
    }
}


/**
 * Phone-sized preview built from the default arguments, so every click is a no-op.
 */
@Composable
@Preview(showBackground = true)
fun SettingsScreenPreview() {
    BH24Theme {
        SettingsScreen()
    }
}

/**
 * Wide 1200 by 640dp preview, where the 600dp content cap leaves broad margins on both sides of
 * the centred cards.
 */
@Composable
@Preview(showBackground = true, widthDp = 1200, heightDp = 640)
fun SettingsScreenTabletPreview() {
    BH24Theme {
        SettingsScreen()
    }
}
