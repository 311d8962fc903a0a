/*
 * Draws a device-type picker: a full-screen column with a blue header bar on top and a scrollable
 * list of two tappable cards below it, one card per device model. Each card passes its DeviceType
 * to onDeviceSelect. The header's back button is shown only when withBackButton is true and calls
 * onBackClick. Both callbacks default to no-ops, so the three previews at the end can render the
 * screen with no arguments.
 */
package pro.livecode.ext.bh24.compose.selectDevice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Holds no selection state of its own: each tap is reported through onDeviceSelect, and the caller
 * decides what happens next.
 */
@Composable
fun SelectDeviceScreen(withBackButton: Boolean = false, onDeviceSelect: (DeviceType) -> Unit = {}, onBackClick: () -> Unit = {}) {
	// Remembered so the list keeps its scroll offset across recompositions.
	val scrollState = rememberScrollState()

	Column(
		modifier = Modifier
			.fillMaxSize()
			.background(colorResource(R.color.gray1)),
		horizontalAlignment = Alignment.CenterHorizontally) {

		// The title and optional back button
		Row(modifier = Modifier
			.fillMaxWidth()
			.background(colorResource(R.color.blue1))
			.padding(top = 10.dp, bottom = 10.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			// With the button shown, the title follows it at the row's start. Without it, two
			// weighted spacers on either side of the title split the free width equally, so the
			// title ends up centred.
			if (withBackButton) {
				Button(onClick = { onBackClick() }) {
					Icon(
						imageVector = Icons.AutoMirrored.Filled.ArrowBack,
						contentDescription = null,
						tint = colorResource(
							id = R.color.white1
						)
					)
				}
			} else {
				Spacer(modifier = Modifier.weight(1f))
			}

			// A fixed 50dp box. Its two weighted spacers share the height the text leaves over,
			// which centres the title vertically.
			Column (modifier = Modifier.height(50.dp), horizontalAlignment = Alignment.Start) {
				Spacer(modifier = Modifier.weight(1f))
				Text(text = LocalContext.current.getString(R.string.select_device_type_text), modifier = Modifier.padding(start = 5.dp), color = colorResource(R.color.white1), fontSize = 20.sp)
				Spacer(modifier = Modifier.weight(1f))
			}
			// Pairs with the spacer before the title, so it must stay in step with that branch or
			// the title shifts to one side.
			if (!withBackButton) {
				Spacer(modifier = Modifier.weight(1f))
			}
		}

		// The scrollable list of device types
		Column(modifier = Modifier
			.padding(start = 20.dp, end = 20.dp, top = 15.dp)
			.widthIn(max = 600.dp)
			.fillMaxHeight()
			.verticalScroll(scrollState),
			horizontalAlignment = Alignment.Start
		) {
			// Padding comes before widthIn, so the 600dp cap limits only the cards and the 20dp
			// side margins sit outside it. On the 853dp tablet preview the cards are 600dp wide
			// and centred by the outer column. On the 393dp phone preview they get about 353dp.
			// Tapping anywhere on this card reports DeviceType.M1.
			TextButton(
				onClick = { onDeviceSelect(DeviceType.M1) }, modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
					.background(colorResource(R.color.white1)),
				shape = MaterialTheme.shapes.small,
				border = BorderStroke(1.dp, colorResource(R.color.gray2)),
				contentPadding = PaddingValues(0.dp)
			) {
				Row(
					modifier = Modifier,
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.Top
				) {
					// Stacks the name, description and picture centred inside 20dp of padding. The
					// button's contentPadding is zero, so this padding is the card's only inset.
					Column(
						modifier = Modifier
							.fillMaxWidth()
							.padding(20.dp),
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						// The model name is a fixed literal, while the description below comes
						// from string resources.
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
						Spacer(modifier = Modifier.height(10.dp))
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
						Spacer(modifier = Modifier.height(10.dp))
						// ContentScale.Fit keeps the drawing's aspect ratio while it fills the
						// space left in the card, and widthIn caps it at 300dp wide. Its
						// contentDescription is null, so the texts above are the card's only
						// description.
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
				}
			}
			// Gap between the two cards.
			Spacer(modifier = Modifier.height(15.dp))

			// Tapping anywhere on this card reports DeviceType.M2.
			TextButton(
				onClick = { onDeviceSelect(DeviceType.M2) }, modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
					.background(colorResource(R.color.white1)),
				shape = MaterialTheme.shapes.small,
				border = BorderStroke(1.dp, colorResource(R.color.gray2)),
				contentPadding = PaddingValues(0.dp)
			) {
				Row(
					modifier = Modifier,
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.Top
				) {
					// This mirrors the M1 button layout and differs only in name, description and drawable.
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
				}
			}
			// Leaves space under the last card when the list is scrolled to its end.
			Spacer(modifier = Modifier.height(15.dp))


		}
	}
}

/**
 * Portrait phone: at 440dpi one dp is 2.75px, so 1080x1920px is about 393x698dp.
 */
@Preview(device = "spec:width=1080px,height=1920px,dpi=440", showBackground = true)
@Composable
fun SelectDeviceScreenPreview() {
	BH24Theme {
		SelectDeviceScreen()
	}
}

/**
 * A square screen of about 393dp each way, which gives the two cards less height than the portrait
 * case.
 */
@Preview(device = "spec:width=1080px,height=1080px,dpi=440", showBackground = true)
@Composable
fun SelectDeviceScreenHorizontalPreview() {
	BH24Theme {
		SelectDeviceScreen()
	}
}

/**
 * At 240dpi the scale is 1.5, giving about 853x491dp. This is the only preview wide enough for the
 * 600dp list cap to apply.
 */
@Preview(device = "spec:width=1280px,height=736px,dpi=240", showBackground = true)
@Composable
fun SelectDeviceScreenTabletPreview() {
	BH24Theme {
		SelectDeviceScreen()
	}
}
