package hiresadapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import skin.ResourceManager;

/** The Hi-Res logo as the first row of the zone page: the deep drawable in the night skin. */
public class HiResLogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int logoRes;
    private final int deepLogoRes;

    public HiResLogoAdapter(int logoRes, int deepLogoRes) {
        this.logoRes = logoRes;
        this.deepLogoRes = deepLogoRes;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView logo = new ImageView(parent.getContext());
        logo.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(logo) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(ResourceManager.getInstance().isDeepMode() ? deepLogoRes : logoRes);
    }
}
