package app.adapter

import mine.MineItem

/**
 * Pairs one navigation section name with the items listed under it.
 */
data class MineItemData(private val navName: String, private val settingItems: List<MineItem>) {
    fun getNavName(): String {
        return navName
    }

    fun getSettingItems(): List<MineItem> {
        return settingItems
    }
}
