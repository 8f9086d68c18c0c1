package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import effect.GalaxyEffectHelper;
import h5.FragmentLauncher;

/** The sound effect page: the galaxy effect's state; a tap on it switches the effect off. */
public class SoundEffectFragment extends BaseKuwoFragment {

    public static void open(SourceType parent) {
        String title = "音效";
        FragmentLauncher.startFragment(SoundEffectFragment.class,
                createSourceArgs(title, SourceType.makeSourceTypeWithRoot(parent).appendChild(title)));
    }

    public SoundEffectFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        android.widget.LinearLayout root = (android.widget.LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        TextView state = new TextView(inflater.getContext());
        state.setId(R.id.setting_item_title);
        root.addView(state);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GalaxyEffectHelper galaxy = new GalaxyEffectHelper();
        TextView state = view.findViewById(R.id.setting_item_title);
        state.setText(galaxy.isOn() ? "音效：开" : "音效：关");
        state.setOnClickListener(v -> {
            galaxy.turnOff(false);
            state.setText("音效：关");
        });
    }
}
