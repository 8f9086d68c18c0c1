/*
 * Hosts a single full-width row that holds the large play controls, driven by a PlayController
 * built on the row's view when the row is created. Binding pushes the current visibility flag to
 * the controller and resumes the controller if the adapter is in the foreground. pause and resume
 * flip that flag and forward the call to the controller. release frees the controller and clears
 * the reference, after which binds do nothing until a new row is created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import recycler.BaseKuwoAdapter;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayController;
import cn.zenrevik.statistics.SourceType;
import log.Logger;

public class BigPlayAdapter extends BaseKuwoAdapter {
    private static final String TAG = "s0";
    /**
     * Only pause and resume set this flag; binding resumes the controller only while it is true.
     */
    private boolean foreground = false;
    private boolean visible;
    private PlayController playController;

    private PlayController getPlayController() {
        return playController;
    }

    private SourceType sourceType;

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        if (playController != null) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Makes the row span every column when the list uses a staggered grid.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            playController.setVisible(visible);
            if (!playController.isResumed() && isForeground()) {
                Logger.debug(TAG, "mPlayController.isResumed()");
                playController.resume(false, false, false);
            }
        }
    }

    protected boolean isForeground() {
        return foreground;
    }

    @Override
    public int getItemCount() {
        // Always one row; getItem has no data behind it and returns null.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public void release() {
        Logger.info(TAG, "release");
        if (playController != null) {
            playController.release();
            playController = null;
        }
    }

    public void pause() {
        foreground = false;
        PlayController playController = getPlayController();
        if (playController != null) {
            playController.pause();
        }
    }

    public void resume() {
        foreground = true;
        PlayController playController = getPlayController();
        if (playController != null && !playController.isResumed()) {
            playController.resume(false, false, false);
        }
    }

    @NonNull
    @Override
    public BigPlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BigPlayViewHolder holder = new BigPlayViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.layout_play_big, parent, false));
        Logger.info(TAG, "onCreateViewHolder");
        // The field keeps only the controller of the most recently created holder. The source type
        // is copied here, so setSourceType must run before the row is created to take effect.
        playController = new PlayController(holder.itemView);
        playController.setSourceType(sourceType);
        return holder;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Rebinds the row so that the new flag reaches the controller.
        notifyDataSetChanged();
    }

    static class BigPlayViewHolder extends BaseKuwoViewHolder {

        public BigPlayViewHolder(View itemView) {
            super(itemView);
        }
    }
}
