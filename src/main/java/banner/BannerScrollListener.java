package banner;

import androidx.recyclerview.widget.RecyclerView;

public interface BannerScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState, int oldState);
}
