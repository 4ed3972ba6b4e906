package by.elrorel.calculator.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default type scale, handed to MaterialTheme by Theme.kt.
 */
val ProTraceTypography = Typography()
