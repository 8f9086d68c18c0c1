package cn.zenrevik.kwmusiccar.basic;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/** Basic mode's billboard and song search load from the catalogue. */
public class BasicModeTest extends AppTest {

    private List<String> names(Flow<List<Music>> flow, BasicModeViewModel vm) {
        List<String> names = new ArrayList<>();
        FlowKt.launchIn(FlowKt.onEach(flow, (list, c) -> {
            names.clear();
            for (Music m : list) {
                names.add(m.name);
            }
            return null;
        }), ViewModelKt.getViewModelScope(vm));
        return names;
    }

    @Test
    public void billboardIsTheFirstBoardsSongsAndSearchFindsByName() {
        BasicModeViewModel vm = new ViewModelProvider(activity).get(BasicModeViewModel.class);
        List<String> board = names(vm.getBillBoardMusic(), vm);
        List<String> found = names(vm.getSearchResults(), vm);

        vm.requestBillBoardMusic();
        await(() -> !board.isEmpty());
        assertEquals("[Static Bloom, Morning Drive, Night Highway, Blue Hours, Paper Lanterns]", board.toString());

        vm.doSearch("Morning Drive");
        await(() -> !found.isEmpty());
        assertEquals("[Morning Drive]", found.toString());
    }
}
