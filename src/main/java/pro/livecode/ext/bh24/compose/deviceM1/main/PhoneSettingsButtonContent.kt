package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

// Content of the settings button: title and description with the settings icon in the bottom end corner.
internal val phoneSettingsButtonContent: @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(BorderStroke(1.dp, colorResource(id = R.color.gray3))),
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
                content = {
                    val context = LocalContext.current
                    Text(
                        text = context.getString(R.string.settings_text),
                        modifier = Modifier
                            .padding(
                                start = 20.dp,
                                top = 10.dp
                            )
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.blue1),
                        fontSize = 20.sp
                    )
                    Text(
                        text = context.getString(R.string.settings_description_text),
                        modifier = Modifier
                            .padding(
                                start = 20.dp,
                                top = 10.dp,
                                bottom = 20.dp
                            )
                            .widthIn(max = 220.dp),
                        color = colorResource(id = R.color.gray3),
                        fontSize = 16.sp
                    )
                }
            )
            Image(
                painter = painterResource(R.drawable.settings),
                contentDescription = null,
                modifier = Modifier
                    .align(androidx.compose.ui.Alignment.BottomEnd)
                    .padding(
                        top = 30.dp,
                        end = 20.dp
                    )
            )
        }
    )
}
