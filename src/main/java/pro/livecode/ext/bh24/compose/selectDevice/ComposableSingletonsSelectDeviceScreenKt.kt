package pro.livecode.ext.bh24.compose.selectDevice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

/**
 * Набор composable-лямбд экрана выбора устройства.
 */
@Suppress("CheckResult")
object `ComposableSingletons$SelectDeviceScreenKt` {

    /**
     * Лямбда Icon: "Вернуться назад".
     *
     * Содержимое кнопки: стрелка назад цвета white1.
     */
    internal val lambda_1: @Composable (RowScope.() -> Unit) =
        { Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = colorResource(
                id = R.color.white1
            )
        ) }

    /**
     * Лямбда Column: для модели БГ24-УВЭОС-М1.
     *
     * Содержимое кнопки выбора устройства БГ24-УВЭОС-М1: название, текстовое описание и изображение устройства.
     */
    internal val lambda_2: @Composable (RowScope.() -> Unit) =
        { Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // fillMaxWidth comes before padding, so the 20dp is taken inside the full width. The
            // content gets the width minus 40dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The start padding of 10dp inside a centered column moves the text 5dp right of
                // the column's center.
                Text(
                    text = "БГ24-УВЭОС-М1",
                    modifier = Modifier.padding(
                        start = 10.dp
                    ),
                    color = colorResource(
                        id = R.color.blue2
                    ),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                // Arrangement.Top adds no spacing, so this Spacer alone sets the 10dp gap between
                // name and description.
                Spacer(modifier = Modifier.height(10.dp))
                // The description is resolved from string resources, so it follows the device
                // language. The model name above is a literal and reads the same in every locale.
                Text(
                    text = LocalContext.current.getString(
                        R.string.device_m1_description
                    ),
                    modifier = Modifier.padding(
                        start = 10.dp
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
                // This is the same 10dp gap, here between the description and the picture.
                Spacer(modifier = Modifier.height(10.dp))
                // widthIn must stay before fillMaxSize. It caps the width at 300dp first, so
                // fillMaxSize then fills at most 300dp wide. ContentScale.Fit scales the picture
                // to fit that box without cropping.
                Image(
                    painter = painterResource(
                        id = R.drawable.device_type_m1
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .widthIn(max = 300.dp)
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        } }

    /**
     * Лямбда Column: для модели БГ24-АСН-М2.
     *
     * Содержимое кнопки выбора устройства БГ24-АСН-М2: название, текстовое описание и изображение устройства.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) =
        { Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This mirrors the lambda_2 layout and differs only in name, description and drawable.
            // Keep the two buttons in step so they look alike.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "БГ24-АСН-М2",
                    modifier = Modifier.padding(
                        start = 10.dp
                    ),
                    color = colorResource(
                        id = R.color.blue2
                    ),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The M2 description is taken from resources like the M1 one, so it follows the
                // device language.
                Text(
                    text = LocalContext.current.getString(
                        R.string.device_m2_description
                    ),
                    modifier = Modifier.padding(
                        start = 10.dp
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.height(10.dp))
                // As with M1, the 300dp cap has to come before fillMaxSize.
                Image(
                    painter = painterResource(
                        id = R.drawable.device_type_m2
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .widthIn(max = 300.dp)
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        } }

    /**
     * Лямбда: экран выбора оборудования с параметрами по умолчанию.
     */
    internal val lambda_4: @Composable (() -> Unit) =
        { SelectDeviceScreen() }

    /**
     * Лямбда: экран выбора оборудования с параметрами по умолчанию.
     */
    internal val lambda_5: @Composable (() -> Unit) =
        { SelectDeviceScreen() }

    /**
     * Лямбда: экран выбора оборудования с параметрами по умолчанию.
     */
    internal val lambda_6: @Composable (() -> Unit) =
        { SelectDeviceScreen() }
}
