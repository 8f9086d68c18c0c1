package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import artist.ArtistItem;
import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/** The artists to choose from in the several-artists dialog: one name a row, a tap picks it. */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.Holder> {
    private final Fragment fragment;
    private final List<ArtistItem> items = new ArrayList<>();
    private boolean darkMode;
    private Consumer<ArtistItem> listener;

    public ArtistAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setData(List<ArtistItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setOnArtistClickListener(Consumer<ArtistItem> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_association, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ArtistItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(ResourceManager.getInstance().getColor(darkMode ? R.color.deep_text_c1 : R.color.shallow_text_c1));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.accept(item);
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(android.view.View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text);
        }
    }
}
