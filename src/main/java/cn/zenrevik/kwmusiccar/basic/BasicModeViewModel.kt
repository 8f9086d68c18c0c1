/*
 * Holds the basic mode screen's search results and billboard music as flows tied to the ViewModel
 * scope. Only one search runs at a time, because each doSearch cancels the previous job before it
 * launches a new one. Each result is emitted to a shared flow. The billboard list is fetched
 * separately and kept in a state flow, which holds the last list received.
 */
package cn.zenrevik.kwmusiccar.basic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import log.Logger
import cn.zenrevik.base.bean.Music
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BasicModeViewModel :ViewModel(){

    private val TAG = "BasicModeViewModel"

    private val billBoardMutable: MutableStateFlow<List<Music>> = MutableStateFlow(arrayListOf())
    val billBoardMusic: StateFlow<List<Music>> = billBoardMutable.stateIn(viewModelScope, SharingStarted.Lazily,billBoardMutable.value)

    private val searchEvents = MutableSharedFlow<List<Music>>()
    /**
     * shareIn uses no replay, so a collector that subscribes after a result was emitted does not
     * receive that result.
     */
    val searchResults = searchEvents.shareIn(viewModelScope, SharingStarted.Lazily)


    private var  job:Job? = null

    fun cancelSearch() {
        job?.cancel()
        job = null
    }

    fun doSearch(keyWord: String){
        cancelSearch()
        job = viewModelScope.launch {
            // A null repository result is emitted as an empty list, so collectors still see the
            // search complete.
            searchEvents.emit(BasicModeMusicSearchRepo.search(keyWord) ?: arrayListOf())
        }
    }

    /**
     * 请求排行榜音乐
     */
    fun requestBillBoardMusic() {
        viewModelScope.launch {
            BasicModeMusicRepo.getBillBoardMusic()?.let{
                billBoardMutable.value = it
            } ?: kotlin.run {
                Logger.i(TAG,"requestBillBoardMusic data is empty")
            }
        }
    }
}
