/*
 * Renders one entry of a lazy list of synchronization items. The entry sits inside a rectangular,
 * unpadded text button, and clicking the button reports the entry to the detail callback. A 1 dp
 * gray divider follows the button. The entry is looked up by index in the current view state each
 * time this is composed. The shared error text state is passed down unchanged to the row content.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.state.SynchronizationViewState

internal class SyncItemContent(
    private val uiState: State<SynchronizationViewState>,
    private val onDetailInfoClick: (DeviceDataEntity) -> Unit,
    private val errorText: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Reading uiState.value during composition makes this item recompose when the view state
        // changes. The index must be within the bounds of items, or the lookup throws.
        val item = uiState.value.items[index]
        TextButton(
            onClick = DetailInfoClickAction(onDetailInfoClick, item),
            modifier = Modifier
                .padding(bottom = 5.dp),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp)
        ) {
            // The TextButton content lambda has a RowScope receiver, which SyncRowContent's
            // RowScope extension invoke needs.
            with(SyncRowContent(item, errorText)) { invoke() }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .size(1.dp)
                .background(colorResource(id = R.color.gray4))
        )
    }

}
