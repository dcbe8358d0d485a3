/*
 * The cycling menu as it arrives; mapCyclingMenu drops items that have no id.
 */
package ul3

class CyclingMenuResponse(val items: List<Item>? = null) {
    class Item(val id: Int? = null, val title: String? = null)
}
