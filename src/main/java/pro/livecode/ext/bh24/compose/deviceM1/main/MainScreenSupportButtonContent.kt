/*
 * Draws the support card: a box with a one dp gray border fills the space its row gives it, a
 * column holding a blue title and a gray description sits at its top start, and a support picture
 * is laid over its bottom end corner.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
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

/**
 * Declared on RowScope, so it can only be placed inside a Row.
 */
@Composable
internal fun RowScope.MainScreenSupportButtonContent() {
    // Box overlaps its children, so the picture, added last, draws over the text wherever they
    // meet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(BorderStroke(1.dp, colorResource(id = R.color.gray3)))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Text(
                text                = LocalContext.current.getString(R.string.support_text),
                modifier            = Modifier
                    .padding(start = 20.dp, top = 10.dp)
                    .fillMaxWidth(),
                fontSize            = 20.sp,
                color               = colorResource(id = R.color.blue1)
            )
            // The 200 dp cap makes long description text wrap onto more lines instead of running
            // across the whole card.
            Text(
                text                = LocalContext.current.getString(R.string.support_description_text),
                modifier            = Modifier
                    .padding(start = 20.dp, top = 10.dp, bottom = 20.dp)
                    .widthIn(max = 200.dp),
                fontSize            = 15.sp,
                color               = colorResource(id = R.color.gray3)
            )

        }

        // Padding comes after size, so it eats into the 200 dp square: the picture gets 200 - 20 =
        // 180 dp of width and 200 - 30 = 170 dp of height, and a null description keeps it out of
        // accessibility services.
        Image(
            painter             = painterResource(id = R.drawable.support),
            contentDescription  = null,
            modifier            = Modifier
                .size(200.dp)
                .align(Alignment.BottomEnd)
                .padding(top = 30.dp, end = 20.dp)
        )
    }
}
