package pro.livecode.ext.bh24.compose.support

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices.PHONE
import androidx.compose.ui.tooling.preview.Devices.TABLET
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * CenterAlignedTopAppBar and TopAppBarDefaults are experimental Material3 API, so this opt-in is
 * required to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(onBackClick: () -> Unit = {}) {
    // The state is remembered, so recomposition does not reload the support page.
    val webViewState = rememberWebViewState(stringResource(R.string.support_link))
    // innerPadding keeps the WebView below the top bar. It is applied before fillMaxSize and
    // background, so the black fill covers only the padded area.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.nav_support)) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
                navigationIcon = {
                    Button(
                        onClick = onBackClick,
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = colorResource(id = R.color.white1),
                        )
                    }
                },
            )
        },
        content = { innerPadding ->
            WebView(
                state = webViewState,
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(Color.Black),
            )
        },
    )
}

@Preview
@Composable
fun SupportScreenPreview() = BH24Theme {
    SupportScreen()
}

@Preview(
    device = PHONE,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Both tablet previews share a device, so the names keep them apart in the preview pane.
 */
@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    name = "Tablet Dark"
)
@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    name = "Tablet Light"
)
@Composable
fun SupportScreenHorizontalPreview() = BH24Theme {
    SupportScreen()
}
