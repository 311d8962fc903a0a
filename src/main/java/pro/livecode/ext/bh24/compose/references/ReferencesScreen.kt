/*
 * Renders a Compose screen with two user-editable lists from ReferencesViewModel's UI state:
 * vehicle makes and models, and colors. Each list is drawn as striped rows, and only rows that are
 * not system rows get edit and delete buttons. Add and edit clicks go to the view model. An
 * overlay with ReferenceEditDialogScreen appears whenever uiState.isEditDialogShow is true, and it
 * sends the saved text to an add or update call chosen by dialogSource. Deletion is confirmed
 * locally: the screen remembers the tapped item and its list type, shows ConfirmDialogScreen over
 * the content, and calls deleteModel or deleteColor only from the confirming callback.
 */
package pro.livecode.ext.bh24.compose.references

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.dialog.ConfirmDialogScreen
import pro.livecode.ext.bh24.compose.references.dialog.ReferenceEditDialogScreen
import pro.livecode.ext.bh24.enums.ConfirmDeleteItemDialogType
import pro.livecode.ext.bh24.interfaces.OptionData
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Builds the whole screen from uiState. The view model defaults to the one returned by viewModel()
 * for the current owner, and onBackClick defaults to NoOpBackClick, so the previews can call it
 * with no arguments.
 */
@Composable
fun ReferencesScreen(
    viewModel: ReferencesViewModel = viewModel(),
    onBackClick: () -> Unit = NoOpBackClick) {

    // Collecting with lifecycle awareness pauses updates while the owner is below STARTED. Each
    // new uiState recomposes both lists and both overlays.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // One scroll state serves the inner column that holds both lists. It is remembered so the
    // scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // Captured here because the click lambdas below run outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current

    // Delete confirmation lives in local state, not view-model state. A non-null value means the
    // confirm overlay is open, and it records which list the pending delete targets.
    var confirmDeleteItemDialogType by remember { mutableStateOf<ConfirmDeleteItemDialogType?>(null) }
    // The row picked for deletion. It is set together with confirmDeleteItemDialogType and cleared
    // together with it, so the two always stay paired.
    var optionData: OptionData? by remember { mutableStateOf(null) }
    // Box stacks its children, so the overlays declared after this Column are drawn on top of the
    // lists and cover the whole area.
    Box {
        // The content layer holds a fixed title bar followed by the scrollable lists, all on the
        // gray1 background.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 10.dp)
                .background(colorResource(id = R.color.gray1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title bar sits outside the scroll area, so the back button stays visible while
            // the lists scroll.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.blue1))
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only forwards to onBackClick; the screen does no navigation of its own.
                Button(
                    onClick = { onBackClick() },
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = colorResource(R.color.white1))
                }
                Text(
                    text = LocalContext.current.getString(R.string.references_text),
                    color = colorResource(id = R.color.white1),
                    fontSize = 20.sp,
                    modifier = Modifier.padding(start = 5.dp)
                )
            }

            // widthIn comes before fillMaxWidth, so on wide screens the lists are at most 600 dp
            // wide and are centered by the parent's CenterHorizontally alignment.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(start = 20.dp, end = 20.dp)
            ) {
                Spacer(modifier = Modifier.padding(top = 20.dp))
                Column(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = LocalContext.current.getString(R.string.mark_and_model_text),
                            color = colorResource(id = R.color.black1),
                            fontSize = 20.sp
                        )
                        // Opening the add dialog is left to the view model. This screen shows the
                        // dialog only once uiState reports isEditDialogShow.
                        TextButton(onClick = { viewModel.onAddModelClick(context) }) {
                            Icon(Icons.Filled.Add, null, tint = colorResource(R.color.gray3))
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(id = R.color.white1))
                            .border(1.dp, colorResource(id = R.color.gray2), MaterialTheme.shapes.extraSmall)
                    ) {
                        // An empty list shows the no-data text instead of rows.
                        if (uiState.referenceModel.isNotEmpty()) {
                            var index = 0
                            // Rows keep the order held in uiState. The index counts rows only to
                            // choose the stripe color.
                            for (item in uiState.referenceModel) {
                                // Alternate row backgrounds
                                val isEven = index % 2 == 0
                                // isEven is read before the increment, so rows 0, 1 and 2 get
                                // gray1, white1 and gray1.
                                index++
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(60.dp)
                                        .background(colorResource(id = if (isEven) R.color.gray1 else R.color.white1))
                                        .padding(start = 10.dp, end = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Model rows show the stored value as it is, system rows
                                    // included, unlike color rows.
                                    Text(
                                        text = item.value,
                                        color = colorResource(id = R.color.black1),
                                        fontSize = 16.sp
                                    )
                                    // System rows are read-only: no edit or delete buttons are
                                    // composed for them, so only user rows can open the dialogs.
                                    if (!item.isSystem) {
                                        // The weight takes all the free space and pushes the two
                                        // buttons to the end of the row.
                                        Spacer(modifier = Modifier.weight(1f))
                                        TextButton(
                                            onClick = { viewModel.onEditModelClick(context, item) },
                                            modifier = Modifier.width(30.dp),
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            Icon(Icons.Filled.Edit, null, tint = colorResource(R.color.gray3))
                                        }
                                        Spacer(modifier = Modifier.width(10.dp))
                                        // Delete does not call the view model directly. It only
                                        // records the item and the MODEL type, which opens the
                                        // confirm overlay further down.
                                        TextButton(
                                            onClick = {
                                                optionData = item
                                                confirmDeleteItemDialogType = ConfirmDeleteItemDialogType.MODEL
                                            },
                                            modifier = Modifier.width(30.dp),
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            Icon(Icons.Filled.Delete, null, tint = colorResource(R.color.gray3))
                                        }
                                    }
                                }
                                // A one-dp divider follows every row, including the last one.
                                Spacer(
                                    modifier = Modifier
                                        .height(1.dp)
                                        .fillMaxWidth()
                                        .background(colorResource(id = R.color.gray4))
                                )
                            }
                        } else {
                            Text(
                                text = LocalContext.current.getString(R.string.no_data_text),
                                color = colorResource(id = R.color.black1),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 10.dp)
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.padding(top = 20.dp))
                Column(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = LocalContext.current.getString(R.string.color_text),
                            color = colorResource(id = R.color.black1),
                            fontSize = 20.sp
                        )
                        // Follows the same flow as the model list, but routed to the color
                        // handlers.
                        TextButton(onClick = { viewModel.onAddColorClick(context) }) {
                            Icon(Icons.Filled.Add, null, tint = colorResource(R.color.gray3))
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(id = R.color.white1))
                            .border(1.dp, colorResource(id = R.color.gray2), MaterialTheme.shapes.extraSmall)
                    ) {
                        // Mirrors the model list. Only the extra vertical row padding and the way
                        // system names are shown differ.
                        if (uiState.referenceColor.isNotEmpty()) {
                            var index = 0
                            for (item in uiState.referenceColor) {
                                // Alternate row backgrounds
                                val isEven = index % 2 == 0
                                index++
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(60.dp)
                                        .background(colorResource(id = if (isEven) R.color.gray1 else R.color.white1))
                                        .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // System colors are shown by their localized resource name
                                    Text(
                                        text = if (item.isSystem) context.getString(item.resourceId!!) else item.value,
                                        color = colorResource(id = R.color.black1),
                                        fontSize = 16.sp
                                    )
                                    // As with models, system colors get no edit or delete buttons.
                                    if (!item.isSystem) {
                                        Spacer(modifier = Modifier.weight(1f))
                                        TextButton(
                                            onClick = { viewModel.onEditColorClick(context, item) },
                                            modifier = Modifier.width(30.dp),
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            Icon(Icons.Filled.Edit, null, tint = colorResource(R.color.gray3))
                                        }
                                        Spacer(modifier = Modifier.width(10.dp))
                                        // Records the item with the COLOR type, so the shared
                                        // confirm overlay knows to call deleteColor.
                                        TextButton(
                                            onClick = {
                                                optionData = item
                                                confirmDeleteItemDialogType = ConfirmDeleteItemDialogType.COLOR
                                            },
                                            modifier = Modifier.width(30.dp),
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            Icon(Icons.Filled.Delete, null, tint = colorResource(R.color.gray3))
                                        }
                                    }
                                }
                                Spacer(
                                    modifier = Modifier
                                        .height(1.dp)
                                        .fillMaxWidth()
                                        .background(colorResource(id = R.color.gray4))
                                )
                            }
                        } else {
                            Text(
                                text = LocalContext.current.getString(R.string.no_data_text),
                                color = colorResource(id = R.color.black1),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 10.dp)
                            )
                        }
                    }
                }
            }
        }
        // The edit overlay is driven by view-model state. This screen closes it only through
        // closeEditDialog, after a save counted as successful.
        if (uiState.isEditDialogShow) {
            // Dimmed overlay that swallows taps behind the dialog
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // pointerInput keyed on Unit installs the press detector once for as long
                        // as the overlay stays composed, and it hands each press to
                        // ignorePressUnderEditDialog.
                        detectTapGestures(onPress = { ignorePressUnderEditDialog(it) })
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // isOnlyLatin is true only when dialogSource equals the string model. The title,
                // start value and edit flag are all passed straight from uiState.
                ReferenceEditDialogScreen(
                    isEdit = uiState.isEditDialogType,
                    title = uiState.dialogTitle,
                    value = uiState.dialogStartValue,
                    isOnlyLatin = uiState.dialogSource == "model",
                    onSaveEvent = { value: String? ->
                        var isSuccess = true
                        if (!value.isNullOrEmpty()) {
                            // A null or empty value skips this when block entirely and leaves
                            // isSuccess true, so the dialog closes without saving. Any
                            // dialogSource other than model or color does the same.
                            when (uiState.dialogSource) {
                                "model" -> {
                                    // A non-null dialogSourceValue means edit, and the original
                                    // value finds the row by exact text match. If a matching row
                                    // exists, updateModel's Boolean is the result. If no row
                                    // matches any more, the result is true and the dialog simply
                                    // closes.
                                    isSuccess = if (uiState.dialogSourceValue != null) {
                                        val item = uiState.referenceModel.firstOrNull { it.value == uiState.dialogSourceValue }
                                        if (item != null) viewModel.updateModel(item, value) else true
                                    } else {
                                        // A null dialogSourceValue means add, and the Boolean
                                        // returned by addNewModel decides whether the dialog
                                        // closes.
                                        viewModel.addNewModel(value)
                                    }
                                    // A false result from add or update shows the model
                                    // already-exists message and leaves the dialog open, so the
                                    // text can be corrected.
                                    if (!isSuccess) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.vehicle_model_already_exist_in_list_text),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                "color" -> {
                                    // Color rows are looked up the same way, matched on the stored
                                    // value and not on the localized name shown for system colors.
                                    isSuccess = if (uiState.dialogSourceValue != null) {
                                        val item = uiState.referenceColor.firstOrNull { it.value == uiState.dialogSourceValue }
                                        if (item != null) viewModel.updateColor(item, value) else true
                                    } else {
                                        viewModel.addNewColor(value)
                                    }
                                    // Color failures show their own already-exists message.
                                    if (!isSuccess) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.color_already_exist_in_list_text),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                        if (isSuccess) {
                            // Only closing depends on success. A failed save leaves
                            // uiState.isEditDialogShow unchanged, so the overlay stays up.
                            viewModel.closeEditDialog()
                        }
                    }
                )
            }
        }
        // Either delete button opens this overlay by setting the local type.
        if (confirmDeleteItemDialogType != null) {
            // Dimmed overlay that swallows taps behind the dialog
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Keyed on Unit like the edit overlay, this detector hands each press to
                        // ignorePressUnderConfirmDialog.
                        detectTapGestures(onPress = { ignorePressUnderConfirmDialog(it) })
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The message comes from string resources. The first callback closes the dialog
                // without deleting, and the second deletes and then closes.
                ConfirmDialogScreen(
                    stringResource(id = R.string.remove_item_from_list_confirm_text),
                    {
                        // Clearing the type removes this overlay on the next recomposition. The
                        // item is dropped too, so no reference to the row outlives the dialog.
                        confirmDeleteItemDialogType = null
                        optionData = null
                    },
                    {
                        // Both state values must be read before they are cleared below. Resetting
                        // them first would send the when block to else, and nothing would be
                        // deleted.
                        when (confirmDeleteItemDialogType) {
                            ConfirmDeleteItemDialogType.MODEL -> viewModel.deleteModel(optionData!!)
                            ConfirmDeleteItemDialogType.COLOR -> viewModel.deleteColor(optionData!!)
                            else -> {}
                        }
                        // Resetting both closes the overlay once the delete has been handed to the
                        // view model.
                        optionData = null
                        confirmDeleteItemDialogType = null
                    }
                )
            }
        }
    }
}

/**
 * Shows the screen inside the app theme with the default view model and back handler.
 */
@Preview(showBackground = true)
@Composable
fun ReferencesScreenPreview() {
    BH24Theme {
        ReferencesScreen()
    }
}

/**
 * Shows the same content as the other preview, since no device size is set on this annotation.
 */
@Preview(showBackground = true)
@Composable
fun ReferencesScreenTabletPreview() {
    BH24Theme {
        ReferencesScreen()
    }
}
