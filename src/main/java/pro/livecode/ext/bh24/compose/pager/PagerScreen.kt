/*
 * Draws a pagination bar of square buttons: a previous arrow, up to three numbered page buttons
 * and a next arrow. The page count is ceil(totalCount / limit), recomputed at each check, and the
 * bar appears only when that count is at least two. Clicks change no state here; they pass a
 * target page to goToPage, and the caller must pass the new page back as currentPageNumber before
 * the highlight and window move. The three visible numbers live in remembered state, start as 1,
 * 2, 3 and are shifted by a keyed effect after composition.
 */
package pro.livecode.ext.bh24.compose.pager

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.ceil

import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * totalCount is the item count, limit the items per page, and currentPageNumber is 1-based, as the
 * comparison with 1 on the previous button shows.
 */
@Composable
fun PagerScreen(
    totalCount: Int,
    limit: Int,
    currentPageNumber: Int,
    goToPage: (Int) -> Unit = { }
    ) {
    // The three window slots survive recomposition; until the effect below first runs, or whenever
    // there are only two pages, they keep their starting values.
    val pageNumber1 = remember { mutableIntStateOf(1) }
    val pageNumber2 = remember { mutableIntStateOf(2) }
    val pageNumber3 = remember { mutableIntStateOf(3) }
    if (ceil(totalCount / limit.toDouble()).toInt() >= 2) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {

            // Enabled only above page 1, so this button never sends page 0 to goToPage.
            Button(
                onClick = { goToPage(currentPageNumber - 1) },
                modifier = Modifier
                    .width(45.dp)
                    .height(45.dp),
                enabled = currentPageNumber > 1,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.white1),
                    contentColor = colorResource(R.color.white1)
                ),
                border = BorderStroke(1.dp, colorResource(R.color.gray4)),
                contentPadding = PaddingValues(0.dp)
            ) {
                // The tint repeats the enabled condition, so the arrow turns gray3 exactly when
                // the button is disabled.
                Icon(
                    painter = painterResource(R.drawable.prev),
                    null,
                    tint = if (currentPageNumber > 1) {
                        colorResource(R.color.blue2)
                    } else {
                        colorResource(R.color.gray3)
                    }
                )
            }

            // The slot equal to the current page gets a blue1 background with white1 text; the
            // others get white1 with blue2 text. The Text's own color overrides contentColor.
            Button(
                onClick = { goToPage(pageNumber1.intValue) },
                modifier = Modifier
                    .width(45.dp)
                    .height(45.dp),
                enabled = true,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        if (pageNumber1.intValue == currentPageNumber)
                            R.color.blue1 else R.color.white1
                    ),
                    contentColor = colorResource(R.color.white1)
                ),
                border = BorderStroke(1.dp, colorResource(R.color.gray4)),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = pageNumber1.intValue.toString(),
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                    color = colorResource(if (pageNumber1.intValue == currentPageNumber)
                        R.color.white1 else
                        R.color.blue2),
                    fontSize = 16.sp
                )
            }

            // With only two pages this slot keeps its starting value of 2, because the effect
            // changes nothing below three pages.
            Button(
                onClick = { goToPage(pageNumber2.intValue) },
                modifier = Modifier
                    .width(45.dp)
                    .height(45.dp),
                enabled = true,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        if (pageNumber2.intValue == currentPageNumber)
                            R.color.blue1 else R.color.white1
                    ),
                    contentColor = colorResource(R.color.white1)
                ),
                border = BorderStroke(1.dp, colorResource(R.color.gray4)),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = pageNumber2.intValue.toString(),
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                    color = colorResource(if (pageNumber2.intValue == currentPageNumber)
                        R.color.white1 else
                        R.color.blue2),
                    fontSize = 16.sp
                )
            }

            // The third slot is shown only with three or more pages, which is also the only case
            // in which the effect shifts the window.
            if (ceil(totalCount / limit.toDouble()).toInt() >= 3) {
                Button(

                    onClick = { goToPage(pageNumber3.intValue) },
                    modifier = Modifier
                        .width(45.dp)
                        .height(45.dp),
                    enabled = true,
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            if (pageNumber3.intValue == currentPageNumber)
                                R.color.blue1 else R.color.white1
                        ),
                        contentColor = colorResource(R.color.white1)
                    ),
                    border = BorderStroke(1.dp, colorResource(R.color.gray4)),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = pageNumber3.intValue.toString(),
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                        color = colorResource(
                            if (pageNumber3.intValue == currentPageNumber)
                                R.color.white1 else R.color.blue2
                        ),
                        fontSize = 16.sp
                    )
                }
            }

            // Enabled while the current page is below the page count: with 10 pages, page 10
            // disables it and page 9 enables it.
            Button(
                onClick = { goToPage(currentPageNumber + 1) },
                modifier = Modifier
                    .width(45.dp)
                    .height(45.dp),
                enabled = currentPageNumber < ceil(totalCount / limit.toDouble()).toInt(),

                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.white1),
                    contentColor = colorResource(R.color.white1)
                ),
                border = BorderStroke(1.dp, colorResource(R.color.gray4)),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Same gray3 or blue2 rule as the previous arrow, tied to the next button's
                // enabled condition.
                Icon(
                    painter = painterResource(R.drawable.next),
                    null,
                    tint = if (currentPageNumber < ceil(totalCount / limit.toDouble()).toInt()) {
                        colorResource(R.color.blue2)
                    } else {
                        colorResource(R.color.gray3)
                    }
                )
            }
        }
    }

    // Keep the three visible page numbers centred around the current page
    LaunchedEffect(currentPageNumber, totalCount, limit) {
        // Keyed on all three, so a change in totalCount or limit alone moves the window too.
        if (ceil(totalCount / limit.toDouble()).toInt() >= 3) {
            // Same rounding as above, so total is the last page number.
            val total = ceil(totalCount / limit.toDouble()).toInt()
            // Clamps the centre to 2..total-1 so the window starts no lower than 1 and ends no
            // higher than total: with 10 pages, current 1 becomes 2 and gives 1, 2, 3; current 5
            // gives 4, 5, 6; current 10 becomes 9 and gives 8, 9, 10.
            val current = currentPageNumber.let { if (it - 1 <= 1) 2 else it }
                .let { if (it >= total) it - 1 else it }
            // These are state writes, so they trigger a recomposition that redraws the buttons
            // with the new numbers, one frame after the first composition showed 1, 2, 3.
            pageNumber1.intValue = current - 1
            pageNumber2.intValue = current
            pageNumber3.intValue = current + 1

        }
    }

}

/**
 * 100 items at 10 per page give 10 pages; current page 3 yields the window 2, 3, 4 with both
 * arrows enabled, and goToPage keeps its no-op default.
 */
@Preview
@Composable
fun PagerScreenPreview() {
    BH24Theme {

        PagerScreen(
            totalCount = 100,
            limit = 10,
            currentPageNumber = 3
        )
    }
}
