/*
 * Shows a paged list of device data records, with a resend button for records that were not sent.
 * The view model's uiState drives what is drawn: the empty-list message or the list with a pager,
 * plus an error block when errorsCount is above zero. Rows and the pager send their actions back
 * through onDetailInfoClick and model::getDevicesData. The errorText state is shared with every
 * row's content, and an error overlay covers the screen whenever it holds text. A LaunchedEffect
 * keyed on the worker's last upload time reloads the current page on first composition and each
 * time that time changes.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.compose.pager.PagerScreen
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun SynchronizationScreen(
	model: SynchronizationViewModel = viewModel(),
	onBackClick: () -> Unit = NoOpAction(),
	onDetailInfoClick: (DeviceDataEntity) -> Unit = IgnoreDeviceData(),
) {
	// Collecting with lifecycle stops updates while the screen is below the started state; each
	// new emission recomposes everything below that reads state.value.
	val state = model.uiState.collectAsStateWithLifecycle()
	val context = LocalContext.current
	// Observed only as the LaunchedEffect key at the end, so a new value triggers a reload rather
	// than changing any drawn text.
	val workerTime =
		AppInfoService.workerSuccessUploadItemLastDateTime.collectAsStateWithLifecycle()
	// An empty string means no error, and any other text opens the overlay; dismissing the dialog
	// resets it to empty.
	val errorText = remember { mutableStateOf("") }

	Box(
		contentAlignment = Alignment.TopStart
	) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.background(colorResource(id = R.color.gray1)),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {

			Row(
				modifier = Modifier
					.fillMaxWidth()
					.background(colorResource(id = R.color.blue1))
					.padding(vertical = 10.dp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				Button(
					onClick = onBackClick,
					content = BackIcon
				)
				Text(
					text = context.getString(R.string.sync_data_text),
					color = colorResource(id = R.color.white1),
					fontSize = 20.sp,
					modifier = Modifier.padding(start = 5.dp),
				)
			}
			Spacer(
				modifier = Modifier
					.size(15.dp)
			)
			// The 600dp cap keeps the card narrow on wide screens, and fillMaxWidth fills up to
			// that cap; the preview at 640dp wide shows this.
			Column(
				modifier = Modifier
					.widthIn(max = 600.dp)
					.fillMaxWidth()
					.padding(horizontal = 15.dp)
					.clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
					.background(colorResource(id = R.color.white1)),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				// head Table
				Column(
					modifier = Modifier
						.background(colorResource(id = R.color.gray2)),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start,
				) {
					Row(
						modifier = Modifier,
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.Top
					) {
						Text(
							text = context.getString(R.string.model_date_text),
							color = Color.Unspecified,
							fontSize = 15.sp,
							modifier = Modifier
								.weight(1f)
								.padding(start = 10.dp, top = 15.dp, bottom = 15.dp)
						)
						Text(
							text = context.getString(R.string.information_text),
							modifier = Modifier
								.weight(1f)
								.padding(top = 15.dp, bottom = 15.dp),
							textAlign = TextAlign.Center,
						)
						Text(
							text = context.getString(R.string.status_text),
							modifier = Modifier
								.weight(1f)
								.padding(end = 15.dp, top = 15.dp, bottom = 15.dp),
							textAlign = TextAlign.End,
						)
					}
				}

				// The empty branch shows neither the list nor the pager, so no page navigation is
				// possible until some item exists.
				if (state.value.items.isEmpty()) {
					Text(
						text = context.getString(R.string.no_data_text),
						textAlign = TextAlign.Center,
						fontSize = 17.sp,
						color = colorResource(
							id = R.color.gray3
						),
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 15.dp)
					)
				} else {
					// weight(1f) gives the list the height left in the card, which keeps the
					// spacer, pager and error block visible below it instead of pushed off screen.
					LazyColumn(
						modifier = Modifier
							.fillMaxWidth()
							.weight(1f)
							.padding(start = 10.dp)
					) {
						// Rows are addressed by index into state.value.items, so an index is valid
						// only for the list in the state that was just read.
						items(state.value.items.size) { idx ->
							with(SyncItemContent(state, onDetailInfoClick, errorText)) { invoke(idx) }
						}
					}
					Spacer(
						modifier = Modifier
							.size(10.dp)
					)
					// The pager gets ten items per page and calls getDevicesData with the page
					// chosen.
					PagerScreen(
						totalCount = state.value.totalItemsCount,
						limit = 10,
						currentPageNumber = state.value.currentPage,
						goToPage = model::getDevicesData
					)
					Spacer(
						modifier = Modifier
							.size(10.dp)
					)
				}
				// The label is the resource text with a space and the count appended, so with
				// errorsCount 3 it ends in " 3".
				if (state.value.errorsCount > 0) {
					Spacer(
						modifier = Modifier
							.size(15.dp)
					)
					Column(
						modifier = Modifier.fillMaxWidth(),
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.CenterHorizontally,
					) {
						Text(
							text = context.getString(
								R.string.error_not_sent_text
							) + " ${state.value.errorsCount}",
							color = colorResource(
								id = R.color.red1
							),
							modifier = Modifier
								.clip(RoundedCornerShape(5.dp))
								.background(colorResource(id = R.color.gray1))
								.padding(10.dp),
						)
						// The worker is started with true and a toast confirms it; the list is
						// reloaded only if the run changes the observed upload time.
						TextButton(
							onClick = {
								DeviceDataSyncService.startWorker(context, true)
								Toast.makeText(
									context,
									context.getString(R.string.sync_started_text),
									Toast.LENGTH_SHORT
								).show()
							},
							content = ResendButtonText
						)
					}
				}
			}
		}
		// Declared after the main Column inside the Box, so it is drawn on top of it and covers
		// the whole screen.
		if (errorText.value.isNotEmpty()) {
			Column(
				modifier = Modifier
					.background(Color.Black.copy(alpha = 0.2f))
					.fillMaxSize()
					// swallow touches so the content underneath stays inactive
					.pointerInput(Unit) {
						detectTapGestures(onPress = SynchronizationPressGesture())
					},
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				// The dialog's dismiss callback clears errorText, which removes this overlay on
				// the next recomposition.
				ErrorDialogScreen(title = errorText.value) {
					errorText.value = ""
				}
			}
		}
	}
	// The effect restarts whenever the key changes and cancels any run still active. currentPage
	// is read when it starts, so the user stays on the page they were viewing.
	LaunchedEffect(workerTime.value) {
		model.getDevicesData(state.value.currentPage)
	}
}

/**
 * A phone-sized portrait frame, 360 by 640dp.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
fun SynchronizationScreenPreview() {
	BH24Theme {
		SynchronizationScreenPreviewContent()
	}
}

/**
 * The same size turned to landscape, wide enough to show the card's 600dp width cap.
 */
@Preview(showBackground = true, widthDp = 640, heightDp = 360)
@Composable
fun SynchronizationScreenTabletPreview() {
	BH24Theme {
		SynchronizationScreenTabletPreviewContent()
	}
}
