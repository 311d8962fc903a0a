/*
 * Renders the detail view for one device record: a header bar with a back button, then a card
 * holding a two-column table of key and value rows taken from the view model's data list. The
 * composable only reads viewModel.data; filling it is the job of prepareData, which a
 * LaunchedEffect starts with the passed entity and the captured context. A preview function builds
 * a sample entity and shows the screen inside the app theme.
 */
package pro.livecode.ext.bh24.compose.deviceM1.detailData

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * viewModel defaults to the instance scoped to the current ViewModelStoreOwner through
 * viewModel(), so callers usually pass only the entity and a back callback; onBackClick defaults
 * to a no-op, so the back button does nothing unless a handler is given.
 */
@Composable
fun DetailDataScreen(
    viewModel: DetailViewModel = viewModel(),
    deviceDataEntity: DeviceDataEntity,
    onBackClick: () -> Unit = {},
) {
    // The context is read here because LocalContext.current is a composition local and can only be
    // read in composable scope, not inside the LaunchedEffect coroutine that hands it to
    // prepareData.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.gray1)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //<Headerbar>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.blue1))
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button only forwards the click; leaving the screen is up to whoever supplies
            // onBackClick.
            Button(onClick = { onBackClick() }, content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = colorResource(id = R.color.white1)
                )
            })
            Text(
                text = LocalContext.current.getString(R.string.record_details_text),
                modifier = Modifier.padding(start = 5.dp),
                color = colorResource(R.color.white1),
                fontSize = 20.sp,
            )
        }
        //</Headerbar>

        Spacer(modifier = Modifier.size(15.dp))

        // widthIn(max = 600.dp) comes before fillMaxWidth, so the card fills a narrow screen but
        // stops at 600dp on a wide one. clip comes before background so the white fill follows the
        // rounded top corners.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp)
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .background(colorResource(R.color.white1)),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header strip repeats the card's top corner radius in its border so the outline
            // matches the clipped card edge.
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.gray4))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.gray2),
                        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
//                <HeadersTable>
                Row(verticalAlignment = Alignment.Top) {
                    // Both header texts use weight(1f), so each takes half the row, the same split
                    // the data rows use, which keeps the columns aligned.
                    Text(
                        text = LocalContext.current.getString(R.string.characterization_text),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp, top = 15.dp, bottom = 15.dp),
                        fontSize = 15.sp,
                    )
                    Text(
                        text = LocalContext.current.getString(R.string.data_text),
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 15.dp, end = 15.dp, bottom = 15.dp),
                        textAlign = TextAlign.End,
                    )
                }
//                </HeadersTable>
            }

//            <FieldsTable>
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.white1))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.gray2),
                        shape = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp),
                    ),
            ) {
                // items(count) calls the block with indexes 0 through size - 1. With three
                // entries, rows 0 and 2 are even and get white1, and row 1 gets gray1, giving
                // alternating stripes.
                items(viewModel.data.size) {
                    val isEven = it % 2 == 0
                    val backgroundRowColor =
                        colorResource(if (isEven) R.color.white1 else R.color.gray1)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(backgroundRowColor),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each entry is looked up by the same index, so the element type must
                        // expose key and value as text.
                        val data = viewModel.data[it]
                        Text(
                            text = data.key,
                            modifier = Modifier
                                .padding(start = 10.dp, top = 10.dp, bottom = 10.dp)
                                .weight(1f),
                            fontSize = 15.sp,
                        )
                        // The value sits in the right half, aligned to the end and colored blue2,
                        // which sets it apart from the key on the left.
                        Text(
                            text = data.value,
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp, end = 10.dp, bottom = 10.dp),
                            color = colorResource(R.color.blue2),
                            textAlign = TextAlign.End,
                        )
                    }
                }
            }
//            </FieldsTable>
        }
    }
    // The constant key Unit makes the effect start once when the screen enters composition, not on
    // each recomposition; passing a different deviceDataEntity later does not call prepareData
    // again.
    LaunchedEffect(Unit) {
        viewModel.prepareData(context, deviceDataEntity)
    }
}

@Composable
@Preview
fun DetailDataScreenPreview() {
    // The preview wraps the screen in BH24Theme and relies on the default viewModel() argument, so
    // only the entity has to be built here.
    BH24Theme {
        // The sample entity uses fixed field values, except for registrationDateTime, which takes
        // the current time in milliseconds.
        DetailDataScreen(
            deviceDataEntity = DeviceDataEntity(
                userIdentity = "1",
                terminalName = "БГ24-УВЭОС-М1",
                deviceNumber = "000001",
                iccId = "89701010000000000001",
                vehicleActivationLat = 55.75,
                vehicleActivationLon = 37.62,
                vehicleVin = "XTA210990Y2766389",
                vehicleTypeId = 1,
                vehicleEnergyCarrierTypeIds = "0",
                vehicleBodyNumber = "",
                vehicleModel = "HOWO T5G",
                vehicleColorId = 1,
                vehicleColorCustom = null,
                vehicleRudderPositionId = 1,
                vehicleYear = 2024,
                registrationDateTime = System.currentTimeMillis(),
                isSent = false,
            )
        )
    }
}
