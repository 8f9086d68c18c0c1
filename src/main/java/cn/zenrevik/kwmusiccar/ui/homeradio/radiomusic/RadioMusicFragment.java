package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccaz.R;
import network.ArtistNetwork;
import section.SectionAdapter;

/** All music radios ("more" of the radio tab); a tap plays the radio. */
public class RadioMusicFragment extends BaseKuwoFragment {

    private HomeTab<RadioInfo> tab;

    public RadioMusicFragment() {
        setTitleLayoutId(R.layout.fragment_title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = new RecyclerView(view.getContext());
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        getRootLayout().addView(list, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
        tab = new HomeTab.Builder<RadioInfo>(getActivity()).setTitleVisible(false).setSpanCount(2)
                .setItemBinder(new HomeTab.RadioItemBinder())
                .setOnItemClickListener(this::play).setOnPlayClickListener(this::play)
                .setOnRetryListener(this::load).build();
        list.setAdapter(new SectionAdapter(tab, 0));
        load();
    }

    private void load() {
        tab.showLoading();
        ArtistNetwork.requestMusicRadios(0, 100, r -> {
            if (tab == null) {
                return;
            }
            if (r.getData() != null && !r.getData().isEmpty()) {
                tab.setData(r.getData());
            } else {
                tab.showError(r.isSuccess() ? 3 : presenter.BasePresenter.toErrorType(r.getCode()), false);
            }
        });
    }

    private void play(recycler.BaseKuwoAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof RadioInfo) {
            RadioInfo radio = (RadioInfo) item;
            playcontrol.PlayController.getInstance().playFromSourceDelayed(radio.getRadioId(), radio.getName(),
                    getSourceType().appendChild(radio.getName()).generatePath(true), 0);
        }
    }

    @Override
    public void onDestroyView() {
        tab.release();
        tab = null;
        super.onDestroyView();
    }
}
