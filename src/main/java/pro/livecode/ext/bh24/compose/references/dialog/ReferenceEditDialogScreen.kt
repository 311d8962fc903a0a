/*
 * Renders the body of a dialog for adding or editing one text value: a heading, a title, an
 * optional Latin-only hint, a single-line field and Save and Cancel buttons. The field shows the
 * text held in the view model's `uiState` and sends accepted edits through `onTextChange`. The
 * starting value is pushed into the model once by `setTextValue`. Save compares the current text
 * with that starting value. Two previews render it at different device sizes.
 */
package pro.livecode.ext.bh24.compose.references.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * `onSaveEvent` receives null both on Cancel and when Save is pressed with unchanged text, so
 * callers treat null as "nothing to store". The default model is kept by `remember`, so it
 * survives recomposition.
 */
@Composable
fun ReferenceEditDialogScreen(
    model: ReferenceEditDialogViewModel = remember {
        ReferenceEditDialogViewModel()
    },
    isEdit: Boolean,
    title: String,
    value: String,
    isOnlyLatin: Boolean = false,
    onSaveEvent: (String?) -> Unit = {},
) {
    val uiState = model.uiState.collectAsStateWithLifecycle()

    // `widthIn` followed by `fillMaxWidth` fills the width up to 600dp. The first padding sits
    // outside the clipped grey background as a margin, and the last padding insets the content
    // inside it.
    Column(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .background(colorResource(R.color.gray1))
            .padding(20.dp)
        ,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = if (isEdit) LocalContext.current.getString(R.string.dialog_edit_text) else LocalContext.current.getString(R.string.dialog_add_text),
            color = colorResource(R.color.black1),
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp
        )

        Text(
            text = title,
            color = colorResource(R.color.blue2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 20.dp
                ),
            fontSize = 18.sp
        )

        // The hint shows only in Latin-only mode, the same mode in which the input filter below is
        // active.
        if (isOnlyLatin) {
            Text(
                text = LocalContext.current.getString(R.string.dialog_only_latina_text),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold
            )
        }

        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 10.dp
                ),
            placeholder = {
                EnterValueText()
            },
            singleLine = true,
            value = uiState.value.text,
            onValueChange = {
                if (isOnlyLatin) {
                    // The whole edit is dropped if any character falls outside letters, digits,
                    // space and `+-_.,`, so pasted text is rejected entirely rather than trimmed.
                    // For example, "ab" passes, while "aă" is ignored and the field keeps its
                    // previous text. An empty string skips the check so the field can still be
                    // cleared.
                    if (it.isNotEmpty() && !it.matches(Regex("^[a-zA-Z0-9 +\\-_.,]*\$"))) return@OutlinedTextField
                }
                model.onTextChange(it)
            }
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Button(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .height(50.dp),
                onClick = remember(uiState, value, onSaveEvent) {
                    {
                        if (uiState.value.text == value) onSaveEvent(null)
                        else
                            onSaveEvent(uiState.value.text)
                    }
                },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                )
            ) {
                SaveButtonText()
            }

            Button(
                modifier = Modifier
                    .padding(top = 20.dp, start = 15.dp)
                    .height(50.dp),
                onClick = remember(onSaveEvent) { { onSaveEvent(null) } },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue1),
                    contentColor = Color.White
                )
            ) {
                CancelButtonText()
            }
        }


    }


    // Keyed on `Unit`, this runs once per entry into composition, so later changes to `value` do
    // not reseed the model. The first frame shows whatever text the model already holds.
    LaunchedEffect(Unit){
        model.setTextValue(value)
    }
}

@Preview
@Composable
fun ReferenceEditDialogScreenPreview() {
    BH24Theme {
        ReferenceEditDialogScreen(
            model = ReferenceEditDialogViewModel(),
            isEdit = false,
            title = "Title",
            value = "Valoare",
            isOnlyLatin = true
        )
    }
}

/**
 * 600px at 100dpi is 960dp (600 × 160 / 100), so the 600dp `widthIn` cap applies here.
 */
@Preview(
    device = "spec:width=600px,height=600px,dpi=100"
)
@Composable
fun ReferenceEditDialogScreenSmallPreview() {
    BH24Theme {
        ReferenceEditDialogScreen(
            model = ReferenceEditDialogViewModel(),
            isEdit = false,
            title = "Title",
            value = "Valoare",
        )
    }
}
