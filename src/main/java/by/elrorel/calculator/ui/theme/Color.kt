/*
 * Fixed ARGB palette constants; each hex literal carries alpha in its top byte, here always 0xFF
 * (fully opaque).
 */
package by.elrorel.calculator.ui.theme

import androidx.compose.ui.graphics.Color

val Ink = Color(0xFF1C2B2D)
val Paper = Color(0xFFF6F3EC)
val Copper = Color(0xFFB4582F)
val CopperDark = Color(0xFF8A3F1F)
val Steel = Color(0xFF46707A)
val LineColor = Color(0xFFD9D2C2)
val Ok = Color(0xFF3F7D52)
val Warn = Color(0xFFC0392B)
val CardBg = Color(0xFFFFFFFF)
