/*
 * Draws the body of the activation and diagnostics button as a bordered box that fills its space.
 * A title and a description are stacked at the top-left, and an illustration is pinned to the
 * bottom-right corner. The content is an invoke operator on RowScope, so code inside a Row can
 * render it by calling the object like a function. Strings are read through the current Context
 * and colors from resources.
 */
package pro.livecode.ext.bh24.compose.deviceM2.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

// Content of the activation and diagnostics text button on the main screen.
@JvmSuppressWildcards
internal object TabletDiagnosticsButtonContent {

    /**
     * As an extension on RowScope, this operator can only be called from inside a Row's content
     * lambda.
     */
    @Composable
    @JvmSuppressWildcards
    operator fun RowScope.invoke() {
        // The Box draws the text column and the image in the same area, one over the other, with
        // the column anchored at the top-left corner.
        Box(
            Modifier
                .fillMaxSize()
                .border(BorderStroke(1.dp, colorResource(R.color.gray3)))
                ,
            Alignment.TopStart,
        ) {
            Column(Modifier
                .fillMaxWidth()
                ,
                Arrangement.Top,
                Alignment.Start
            ) {

                // The title takes the full width after its 20 dp start inset, so it wraps only at
                // the box's right edge.
                Text(
                    text = LocalContext.current
                        .getString(R.string.activation_and_diagnostics_text),
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                        )
                        .fillMaxWidth()
                    ,
                    color = colorResource(R.color.blue1),
                    fontSize = 23.sp,
                )


                // The description is capped at 200 dp wide, so it wraps into a narrow block. Its
                // 20 dp bottom padding sets the gap below the column.
                Text(
                    text = LocalContext.current
                        .getString(R.string.activation_and_diagnostics_description_text),
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,
                            bottom = 20.dp,
                        )
                        .widthIn(max = 200.dp)
                    ,
                    color = colorResource(R.color.gray3),
                    fontSize = 15.sp,
                )

                }

            // Padding comes after size, so the slot stays 200 dp while the drawing shrinks inside
            // it to 170 dp tall and 180 dp wide. The null content description gives it no label
            // for accessibility services.
            Image(
                painterResource(R.drawable.find_device),
                null,
                Modifier
                    .size(200.dp)
                    .align(Alignment.BottomEnd)
                    .padding(
                        top = 30.dp,
                        end = 20.dp,
                    )
            )
        }
    }
}
