/*
 * Holds ten immutable request values, one String, one Boolean and eight Doubles, unvalidated.
 */
package by.elrorel.calculator.data.model

data class CalcRequest(
    val app: String,
    val pipeLen: Double,
    val diam: Double,
    val noIns: Boolean,
    val insTh: Double,
    val insLa: Double,
    val tIn: Double,
    val tOut: Double,
    val volt: Double,
    val brk: Double
)
