package chapters;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import modules.LocalDataManager;
import recycler.BaseKuwoAdapter;
import u2.DownloadTask;

/**
 * Rows of a book's chapters: the name (the chapter in the player marked), its download state, and
 * a download button, or in download mode a delete button.
 */
public class ChapterListAdapter extends BaseKuwoAdapter {

    public interface OnDownloadClickListener {
        void onDownloadClick(int index);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int index);
    }

    private List<ChapterBean> data = new ArrayList<>();
    private boolean downloadMode;
    private long playingRid = -1;
    private OnDownloadClickListener onDownloadClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public ChapterListAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener listener) {
        this.onDownloadClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    public void setData(List<ChapterBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ChapterBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Re-reads the chapter in the player and the download states. */
    public void refresh() {
        ChapterBean current = LocalDataManager.getPlayControl().getCurrentChapter();
        playingRid = current == null ? -1 : current.mRid;
        notifyDataSetChanged();
    }

    /** Marks the chapter now in the player. */
    public void updatePlayingState(RecyclerView recyclerView, boolean visible) {
        refresh();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(24, 16, 24, 16);
        row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(new TextView(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        return new BaseKuwoViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChapterBean chapter = data.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        row.setSelected(chapter.mRid == playingRid);
        ((TextView) row.getChildAt(0)).setText(chapter.mName);
        DownloadTask task = LocalDataManager.getDownloadManager().findTask(chapter.mRid);
        ((TextView) row.getChildAt(1)).setText(task == null ? "" : stateText(task.status));
        TextView action = (TextView) row.getChildAt(2);
        action.setText(downloadMode ? "删除" : "下载");
        action.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index < 0) {
                return;
            }
            if (downloadMode && onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(index);
            } else if (!downloadMode && onDownloadClickListener != null) {
                onDownloadClickListener.onDownloadClick(index);
            }
        });
    }

    private static String stateText(DownloadState state) {
        switch (state) {
            case Finished:
                return "已下载";
            case Failed:
                return "下载失败";
            default:
                return "下载中";
        }
    }
}
