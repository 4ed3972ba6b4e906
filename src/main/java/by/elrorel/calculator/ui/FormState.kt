package by.elrorel.calculator.ui

/**
 * The wizard's input. pipeLen keeps the text as typed and is checked by the view model; every other
 * default is a value offered in the steps' option lists, so each dropdown shows a label from the start.
 */
data class FormState(
    val app: AppType = AppType.INSIDE,
    val pipeLen: String = "",
    val diam: Double = 25.0,
    val noIns: Boolean = false,
    val insTh: Double = 50.0,
    val insLa: Double = 0.038,
    val tIn: Double = 5.0,
    val tOut: Double = -20.0,
    val volt: Double = 230.0,
    val brk: Double = 16.0,
)
