/*
 * Each application kind pairs the string sent as the request's app with its display label.
 */
package by.elrorel.calculator.ui

enum class AppType(val apiValue: String, val label: String) {
    INSIDE("inside", "Внутри трубы"),
    OUTSIDE("outside", "Снаружи трубы"),
    ROOF("roof", "Кровля / водостоки")
}
