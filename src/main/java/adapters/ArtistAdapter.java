package adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import artist.ArtistItem;
import cn.zenrevik.kwmusiccaz.R;

/** The artists of the multi-artist picker, one name per row; a tap hands the artist to the listener. */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.Holder> {
    public interface OnArtistClickListener {
        void onArtistClick(ArtistItem item);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final List<ArtistItem> items = new ArrayList<>();
    private boolean darkMode;
    private OnArtistClickListener listener;

    public ArtistAdapter(Fragment fragment) {
    }

    public void setData(List<ArtistItem> artists) {
        items.clear();
        if (artists != null) {
            items.addAll(artists);
        }
        notifyDataSetChanged();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setOnArtistClickListener(OnArtistClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.x80)));
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ArtistItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getName());
        view.setTextColor(view.getResources().getColor(darkMode ? R.color.deep_text : R.color.shallow_text));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onArtistClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
