/*
 * Wraps content in MaterialTheme, picking a light or dark colour scheme built from the palette
 * constants and applying ProTraceTypography. Roles a scheme leaves unset keep Material 3 defaults.
 */
package by.elrorel.calculator.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors: ColorScheme = lightColorScheme(
    primary = Copper,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFE4D3),
    secondary = Steel,
    secondaryContainer = Color(0xFFE7EEEF),
    background = Paper,
    surface = CardBg,
    surfaceVariant = Color(0xFFF1EDE2),
    error = Warn,
    errorContainer = Color(0xFFFDF2ED),
)

/**
 * Overrides fewer roles than the light scheme, so containers, surfaceVariant and errorContainer
 * come from darkColorScheme defaults.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFFE08A5E),
    onPrimary = Ink,
    secondary = Steel,
    surface = Color(0xFF25373A),
    background = Ink,
    error = Color(0xFFE8917E),
)

@Composable
fun ProTraceCalculatorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = ProTraceTypography,
        content = content,
    )
}
