package cn.zenrevik.kwmusiccar.ui.relax;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import net.HttpClient;
import presenter.RelaxPresenter;
import recycler.BaseKuwoAdapter;

/**
 * Relax: the scenes of the catalogue (their video and sound addresses are kept for the scene
 * page); a tap opens the scene in {@link RelaxSubFragment}.
 */
public class RelaxFragment extends BaseKuwoFragment {

    private final List<SoundSceneInfo> scenes = new ArrayList<>();
    private final SceneAdapter adapter = new SceneAdapter();

    public RelaxFragment() {
        setTitleLayoutId(R.layout.fragment_title);
        setContentLayoutId(R.layout.layout_content_local);
    }

    public static void open(SourceType root) {
        String title = "轻音乐";
        FragmentLauncher.launchWithArgs(RelaxFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(root).appendChild(title)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener((a, position) -> openScene(scenes.get(position)));
        list.setAdapter(adapter);
        HttpClient.get("/api/relax/scenes", null, data -> {
            List<SoundSceneInfo> found = new ArrayList<>();
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                SoundSceneInfo info = new SoundSceneInfo();
                info.setId(o.optLong("id"));
                info.setType(o.optInt("type"));
                info.setTitle(o.optString("title"));
                info.setSubtitle(o.optString("subtitle"));
                RelaxPresenter.saveSceneUrls(info.getType(), o.optString("videoUrl"), "", o.optString("audioUrl"));
                found.add(info);
            }
            return found;
        }, result -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                scenes.clear();
                scenes.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openScene(SoundSceneInfo info) {
        FragmentLauncher.launchWithArgs(RelaxSubFragment.class, BundleBuilder.create().put("soundSceneInfo", info).build());
    }

    private class SceneAdapter extends BaseKuwoAdapter {
        @NonNull
        @Override
        public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMinHeight((int) (56 * parent.getResources().getDisplayMetrics().density));
            return new BaseKuwoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SoundSceneInfo info = scenes.get(position);
            ((TextView) holder.itemView).setText(info.getTitle() + " - " + info.getSubtitle());
        }

        @Override
        public int getItemCount() {
            return scenes.size();
        }
    }
}
