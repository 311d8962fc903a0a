/*
 * Defines the app's Compose colour palette as opaque ARGB constants, which Theme.kt assigns to the
 * Material light colour scheme roles.
 */
package pro.livecode.ext.bh24.ui.theme

import androidx.compose.ui.graphics.Color

// The same values as res/values/colors.xml
val Black1 = Color(0xFF212121)
val Blue1 = Color(0xFF1565C0)
val Blue3 = Color(0xFF64B5F6)
val Blue5 = Color(0xFFE3F2FD)
val Gray1 = Color(0xFFEEEEEE)
val Gray2 = Color(0xFFE0E0E0)
val Gray3 = Color(0xFF757575)
val Red1 = Color(0xFFD32F2F)
val White1 = Color(0xFFFFFFFF)
