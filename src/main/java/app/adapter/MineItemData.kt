/*
 * Holds a navigation name and its MineItem list; the JvmName getters avoid clashing with the
 * explicit get methods.
 */
package app.adapter

import mineitem.MineItem

data class MineItemData(@get:JvmName("name") val navName: String, @get:JvmName("items") val settingItems: List<MineItem>) {
    fun getNavName(): String {
        return navName
    }

    fun getSettingItems(): List<MineItem> {
        return settingItems
    }
}
