/*
 * Holds four Double values and a note string, with no logic.
 */
package by.elrorel.calculator.data.model

data class ThermalResult(
    val q: Double,
    val qTot: Double,
    val dT: Double,
    val pLen: Double,
    val note: String
)
