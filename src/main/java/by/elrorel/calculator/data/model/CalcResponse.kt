/*
 * An ok flag plus optional parts that default to null when omitted.
 */
package by.elrorel.calculator.data.model

data class CalcResponse(
    val ok: Boolean,
    val error: String? = null,
    val thermal: ThermalResult? = null,
    val variants: List<VariantItem>? = null,
    val mountList: List<String>? = null
)
