/*
 * Builds a support page with a top bar holding a back button and a title, and a centred card
 * listing three contact rows for phone, Telegram and email. The contact values are read from
 * AppInfoService during composition and captured by each row's click handler. Each handler builds
 * an Intent and starts an activity through ContextCompat. The phone row first checks the
 * CALL_PHONE permission through UtilsService and asks for it when it is missing. Three preview
 * functions render the page under phone, tablet and night settings.
 */
package pro.livecode.ext.bh24.compose.support

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Devices.PHONE
import androidx.compose.ui.tooling.preview.Devices.TABLET
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat.startActivity
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * onBackClick is passed straight to the top bar's button, and the screen does no navigation of its
 * own. With the default empty lambda the button does nothing.
 */
@Composable
fun SupportScreen(onBackClick: () -> Unit = {}) {
    // rememberScrollState keeps its state through rememberSaveable, so the scroll offset survives
    // recomposition and configuration changes such as rotation.
    val state = rememberScrollState()
    // Captured here because the click lambdas run outside composition, where LocalContext.current
    // cannot be read.
    val context = LocalContext.current
    // These strings are displayed exactly as returned; only the click handlers reshape them into
    // URIs.
    val supportTelNum = AppInfoService.getSupportTelNum()
    val supportEmail = AppInfoService.getSupportEmail()
    val supportTelegram = AppInfoService.getSupportTelegram()

    // Centring the children horizontally is what places the width-capped card in the middle of
    // wide screens.
    Column(
        modifier = Modifier
            .verticalScroll(state)
            .fillMaxSize()
            .background(colorResource(id = R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.blue1))
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                onClick = onBackClick
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = colorResource(id = R.color.white1),
                )
            }
            Text(
                text = LocalContext.current.getString(R.string.support_text),
                color = colorResource(id = R.color.white1),
                fontSize = 20.sp,
                modifier = Modifier.padding(start = 5.dp)
            )
        }

        // Padding is applied before the 600 dp cap, so the row spans at most 640 dp including
        // margins. On an 800 dp tablet it sits centred with 80 dp free on each side, and on a 360
        // dp phone it fills the width less 20 dp margins.
        Row(
            modifier = Modifier
                .padding(20.dp)
                .widthIn(max = 600.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .border(1.dp, colorResource(id = R.color.gray2))
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.white1))
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.need_help_text),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The 300 dp cap and centred alignment make the description wrap into a narrow
                // block under the heading.
                Text(
                    text = LocalContext.current.getString(R.string.need_help_description_text),
                    color = colorResource(id = R.color.gray3),
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .widthIn(max = 300.dp),
                    textAlign = TextAlign.Center
                )
                // A Spacer with only top padding takes 20 dp of height, which gives the gap before
                // the first contact row.
                Spacer(modifier = Modifier.padding(top = 20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.gray1))
                        .border(1.dp, colorResource(id = R.color.gray2))
                        .padding(top = 10.dp, bottom = 10.dp)
                        .clickable {
                            // When CALL_PHONE is granted, the tap dials at once through
                            // ACTION_CALL. When it is not, the tap only requests the permission
                            // with request code 4 and places no call, so the user must tap again
                            // after granting it.
                            if (UtilsService.isHasPermission(
                                    context,
                                    Manifest.permission.CALL_PHONE
                                )
                            ) {
                                // Spaces, parentheses and hyphens are removed before the tel: URI
                                // is built, and any other characters, such as dots, pass through
                                // unchanged. For example, "+1 (555) 010-2030" becomes
                                // "tel:+15550102030".
                                startActivity(
                                    context, Intent(
                                        Intent.ACTION_CALL, Uri.parse(
                                            "tel:" + "${supportTelNum.replace(" ", "")
                                                .replace("(", "")
                                                .replace(")", "")
                                                .replace("-", "")
                                            }"
                                        )
                                    ), null
                                )
                            } else {
                                UtilsService.requestPermission(
                                    context, Manifest.permission.CALL_PHONE, 4
                                )
                            }

                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.phone_blue),
                        contentDescription = null,
                        tint = colorResource(id = R.color.blue2),
                        modifier = Modifier.size(30.dp)
                    )
                    // The label shows the number in its original form, with spaces and brackets
                    // kept, while the call uses the stripped version.
                    Text(
                        text = supportTelNum,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(start = 10.dp),
                    )
                }
                Spacer(modifier = Modifier.padding(top = 10.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.gray1))
                        .border(1.dp, colorResource(id = R.color.gray2))
                        .padding(top = 10.dp, bottom = 10.dp)
                        .clickable {
                            startActivity(
                                context,
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://t.me/${supportTelegram.replace("@", "")}")
                                ),
                                null
                            )
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.telegram_blue),
                        contentDescription = null,
                        tint = colorResource(id = R.color.blue2),
                        modifier = Modifier.size(30.dp)
                    )
                    Text(
                        text = supportTelegram,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(start = 10.dp),
                    )
                }
                Spacer(modifier = Modifier.padding(top = 10.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.gray1))
                        .border(1.dp, colorResource(id = R.color.gray2))
                        .padding(top = 10.dp, bottom = 10.dp)
                        .clickable {
                            // ACTION_SENDTO with a mailto: URI is the standard way to reach email
                            // apps only. The address is inserted exactly as AppInfoService returns
                            // it.
                            startActivity(
                                context,
                                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$supportEmail")),
                                null
                            )
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.email_blue),
                        contentDescription = null,
                        tint = colorResource(id = R.color.blue2),
                        modifier = Modifier.size(30.dp)
                    )
                    Text(
                        text = supportEmail,
                        fontSize = 18.sp,
                        modifier = Modifier.padding(start = 10.dp),
                    )
                }
            }
        }
    }
}

/**
 * showBackground draws a backdrop behind the composable in the preview pane.
 */
@Preview(showBackground = true)
@Composable
fun SupportScreenPreview() {
    BH24Theme {
        SupportScreen()
    }
}

@Preview(showBackground = true, device = Devices.TABLET)
@Composable
fun SupportScreenTabletPreview() {
    BH24Theme {
        SupportScreen()
    }
}

@Preview(
    device = PHONE,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    name = "Tablet Dark"
)
@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    name = "Tablet Light"
)
@Composable
fun SupportScreenHorizontalPreview() = BH24Theme {
    SupportScreen()
}
