/*
 * Renders a login form whose field values, error messages and loading spinner all mirror the
 * uiState flow of AuthViewModel, collected with lifecycle awareness. Keystrokes and the login
 * press go to the view model, which is expected to write new values back into uiState. The screen
 * itself keeps only its scroll position. When uiState reports a successful login, a LaunchedEffect
 * hands control to the caller through onSuccessfulAuth. A second button goes to the caller through
 * onChangeDeviceType, and three previews draw the screen at portrait, landscape and tablet sizes.
 */
package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Person4
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun AuthScreen(
    viewModel: AuthViewModel = viewModel(),
    onSuccessfulAuth: () -> Unit = {},
    onChangeDeviceType: () -> Unit = {},
) {
    // Reading uiState by delegation means every emission from the view model recomposes this
    // screen; collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED by
    // default.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    // widthIn caps the box at 400dp wide, and the scroll modifier wraps the box so the column can
    // scroll when it is taller than the available height, as in the 360dp-high landscape preview.
    Box(
        modifier = Modifier
            .verticalScroll(scrollState)
            .background(colorResource(R.color.gray1))
            .widthIn(max = 400.dp)
            .fillMaxSize(),
        Alignment.TopStart
    ) {
        // The 100dp bottom padding keeps the last button clear of the version text, which is drawn
        // over the box's bottom edge rather than inside this column.
        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier
                    .size(120.dp)
                    .padding(top = 50.dp)
            )
            Text(
                text = LocalContext.current.getString(R.string.welcome_text),
                color = colorResource(R.color.blue1),
                fontSize = 30.sp,
                modifier = Modifier
                    .padding(top = 50.dp)
            )
            Text(
                text = LocalContext.current.getString(R.string.enter_login_and_password_text),
                color = colorResource(R.color.gray3),
                modifier = Modifier
                    .padding(top = 5.dp, start = 20.dp, end = 20.dp),
                textAlign = TextAlign.Center
            )
            // The field shows uiState.userNameValue, so a keystroke only appears once
            // onUserNameChange stores it back. ImeAction.Next puts a next key on the keyboard,
            // which moves focus on to the password field.
            OutlinedTextField(
                value = uiState.userNameValue,
                label = LoginLabel,
                placeholder = LoginPlaceholder,
                leadingIcon = LoginLeadingIcon,
                onValueChange = { viewModel.onUserNameChange(it) },
                singleLine = true,
                isError = uiState.isErrorUserName,
                supportingText = {
                    if (uiState.isErrorUserName) {
                        // The error text is shown only while isErrorUserName is true; otherwise
                        // the supporting slot stays empty.
                        Text(text = LocalContext.current.getString(R.string.login_input_error_text))
                    }
                },
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
            )
            // PasswordVisualTransformation masks only what is drawn, so the view model still
            // receives and stores the plain text. ImeAction.Done shows a done key, but no
            // keyboardActions are set, so submitting still needs the login button.
            OutlinedTextField(
                value = uiState.userPasswordValue,
                label = PasswordLabel,
                placeholder = PasswordPlaceholder,
                leadingIcon = PasswordLeadingIcon,
                onValueChange = { viewModel.onPasswordChange(it) },
                singleLine = true,
                isError = uiState.isErrorPassword,
                supportingText = {
                    if (uiState.isErrorPassword) {
                        Text(text = LocalContext.current.getString(R.string.password_input_error_text))
                    }
                },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
            )
            // This message covers a failed login attempt as a whole and is separate from the
            // per-field errors above.
            if (uiState.isLoginError) {
                Text(
                    text = LocalContext.current.getString(R.string.login_error_text),
                    color = colorResource(R.color.red1),
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
            Button(
                onClick = { viewModel.onLoginClick() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.blue2),
                    contentColor = Color.White
                ),
                shape = MaterialTheme.shapes.medium,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
            ) {
                // While isLoading is true, a 30dp spinner replaces the label, keeping the button's
                // height close to its text height.
                if (uiState.isLoading) {
                    CircularProgressIndicator(
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                        color = MaterialTheme.colorScheme.secondary,
                        modifier = Modifier
                            .padding(vertical = 5.dp)
                            .height(30.dp)
                            .width(30.dp)
                    )
                } else {
                    Text(
                        text = LocalContext.current.getString(R.string.login_text).uppercase(),
                        modifier = Modifier.padding(vertical = 10.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
            // Both colours are transparent, so only what ChangeDeviceTypeButtonContent draws is
            // visible. The click goes to the caller and never reaches the view model.
            Button(
                onClick = { onChangeDeviceType() },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                )
            ) {
                ChangeDeviceTypeButtonContent()
            }
        }

        // This text is aligned within the Box, not the Column, so it sits at the box's bottom
        // centre and overlaps the column's padded bottom area.
        Text(
            text = AppInfoService.getAppVersion(),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 10.dp), // Отступ от нижнего края
            fontSize = 10.sp
        )
    }

    // Keyed on isLoginSuccess, the effect restarts each time the flag changes and calls
    // onSuccessfulAuth only when the flag is true. If uiState already reports success at first
    // composition, it fires right away.
    LaunchedEffect(uiState.isLoginSuccess) {
        if (uiState.isLoginSuccess) {
            onSuccessfulAuth()
        }
    }
}

/**
 * Previews use the default viewModel() and empty callbacks, so they show whatever uiState the view
 * model starts with.
 */
@Preview
@Composable
fun AuthScreenPreview() {
    BH24Theme {
        AuthScreen()
    }
}

/**
 * The 640x360 landscape size shows the form when its content is taller than the screen.
 */
@Preview(
    widthDp = 640, heightDp = 360,
)
@Composable
fun AuthScreenHorizontalPreview() {
    BH24Theme {
        AuthScreen()
    }
}

/**
 * This tablet size shows the 400dp width cap on a wide display.
 */
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Composable
fun AuthScreenTabletPreview() {
    BH24Theme {
        AuthScreen()
    }
}
