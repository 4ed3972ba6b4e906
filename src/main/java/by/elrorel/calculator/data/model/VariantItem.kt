/*
 * Every field is nullable, defaulting to null, so any can be omitted.
 */
package by.elrorel.calculator.data.model

data class VariantItem(
    val section: String? = null,
    val warn: String? = null,
    val title: String? = null,
    val lines: List<String>? = null,
    val type: String? = null
)
