/*
 * Shows a list of artists and lets the user pick one; the caller sets the artists and the
 * selection Consumer before the dialog is shown. onCreate builds the layout through setupView and
 * binds an ArtistAdapter to the RecyclerView. A click dismisses the dialog and then passes the
 * artist to the Consumer. Dark mode is read once, when the view is built, so the background and
 * the adapter style don't follow later mode changes.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ArtistAdapter;
import artist.ArtistItem;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccaz.R;
import app.delegate.ThemeManager;
import skin.ResourceManager;

import java.util.List;

public class MultiArtistDialog extends BaseDialog {
    private final Fragment fragment;
    private List<ArtistItem> artists;
    private View contentView;
    private boolean isDarkMode;
    private Consumer<ArtistItem> artistSelectedListener;

    public MultiArtistDialog(@NonNull Context context, Fragment fragment) {
        super(context, R.style.KwDialog);
        this.fragment = fragment;
    }

    /**
     * A width of 0 falls back to the x400 dimension. The height comes from
     * ThemeManager.calcDialogHeight using the artist count, which is 0 for a null list. Margins of
     * x40 go on the top and bottom.
     */
    private void setupView(int width, int height) {
        Context context = getContext();
        int maxVisible = artists == null ? 0 : artists.size();
        if (width <= 0) {
            width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        }
        height = ThemeManager.instance.calcDialogHeight(height, maxVisible);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.topMargin = params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.x40);
        contentView = View.inflate(context, R.layout.dialog_multi_artist, null);
        isDarkMode = ResourceManager.getInstance().isDarkMode();
        if (isDarkMode) {
            contentView.setBackground(context.getDrawable(R.drawable.shap_black_dialog));
        } else {
            contentView.setBackground(context.getDrawable(R.drawable.shap_white_dialog));
        }
        setContentView(contentView, params);
        Window w = getWindow();
        if (w != null) {
            // The window may lay out beyond the screen decorations, and its transparent background
            // leaves only contentView's rounded drawable visible.
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Dismisses before notifying; the listener is optional.
     */
    private void onArtistSelected(ArtistItem item) {
        dismiss();
        if (artistSelectedListener != null) {
            artistSelectedListener.accept(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(0, 0);
        RecyclerView content = contentView.findViewById(R.id.rv_content);
        LinearLayoutManager lm = new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        content.setLayoutManager(lm);
        ArtistAdapter adapter = new ArtistAdapter(fragment);
        adapter.setData(artists);
        adapter.setDarkMode(isDarkMode);
        adapter.setOnArtistClickListener(item -> onArtistSelected(item));
        // An empty or null artist list hides the RecyclerView and never attaches the adapter.
        if (adapter.getItemCount() <= 0) {
            content.setVisibility(View.GONE);
        } else {
            content.setAdapter(adapter);
        }
        Resources resources = getContext().getResources();
        if (isDarkMode) {
            content.setBackground(resources.getDrawable(R.drawable.shape_nomal_quality));
        } else {
            content.setBackground(resources.getDrawable(R.drawable.shape_nomal_quality_bright));
        }
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public void setArtists(List<ArtistItem> artists) {
        this.artists = artists;
    }

    public void setOnArtistSelected(Consumer<ArtistItem> consumer) {
        this.artistSelectedListener = consumer;
    }
}
