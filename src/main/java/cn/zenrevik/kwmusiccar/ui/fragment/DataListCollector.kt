/*
 * Passes each emitted settings list to the fragment's adapter after logging its size and content.
 * Nothing is applied while that adapter is still null.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import app.adapter.MineItemData
import kotlinx.coroutines.flow.FlowCollector
import log.Logger

internal class DataListCollector(private val fragment: SettingFragment) : FlowCollector<List<MineItemData>> {
	override suspend fun emit(value: List<MineItemData>) {
		updateList(value)
	}

	suspend fun updateList(it: List<MineItemData>) {
		Logger.info("SettingFragment", "[launchWhenStarted] dataList size = ${it.size}")
		Logger.info("SettingFragment", "[launchWhenStarted] 内容：$it")
		fragment.getAdapter()?.updateItems(it)
	}
}
