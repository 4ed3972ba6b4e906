/*
 * Maps a cable name to the URL of its product page using a fixed lookup table. urlFor reduces the
 * incoming name to the part before its first space and looks that key up. It returns null for a
 * null name or an unknown key.
 */
package by.elrorel.calculator.data

/**
 * Соответствие наименования кабеля (эквивалент, например "SRL10-2 (d=10 мм)")
 * и прямой ссылки на страницу товара в каталоге.
 *
 * Сопоставление по префиксу наименования до пробела
 * (например "SRL10-2 (d=10 мм)" → "SRL10-2").
 */
object ProductLinks {

    /**
     * Keys are exact, case-sensitive model codes. A first token of "srl10-2" finds nothing, and
     * "SRL10-2CR" matches only its own entry, never "SRL10-2".
     */
    val urls: Map<String, String> = mapOf(
        "SRL10-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL10-2.html",
        "SRL16-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL16-2.html",
        "SRL24-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL24-2.html",
        "SRL30-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL30-2.html",
        "SRL10-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL10-2CR.html",
        "SRL16-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL16-2CR.html",
        "SRL24-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL24-2CR.html",
        "SRL30-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL30-2CR.html",
        "SRL40-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-srl/SRL40-2CR.html",
        "SLL10-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL10-2.html",
        "SLL16-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL16-2.html",
        "SLL24-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL24-2.html",
        "SLL30-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL30-2.html",
        "SLL40-2"    to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL40-2.html",
        "SLL16-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL16-2CR.html",
        "SLL24-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL24-2CR.html",
        "SLL30-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL30-2CR.html",
        "SLL40-2CR"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-sll/SLL40-2CR.html",
        "11HTM2-CT"  to "https://www.catalog-shop.example/catalog/frost_protection/cables-htm/11HTM2-CT.html",
    )

    /** Возвращает URL товара по наименованию кабеля или null, если ссылка не задана. */
    fun urlFor(title: String?): String? {
        // A null name returns null at once, so callers can pass an optional title without checking
        // it first.
        if (title == null) return null
        // trim removes leading spaces so they don't produce an empty key, and substringBefore
        // returns the whole string when there is no space. For example, "  SRL10-2 (d=10 мм)"
        // becomes "SRL10-2", and "11HTM2-CT" stays as it is.
        val key = title.trim().substringBefore(' ')
        // The map lookup gives null for an absent key, so a blank or unlisted name returns null
        // instead of throwing.
        return urls[key]
    }
}
