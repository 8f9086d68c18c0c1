package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import z2.BookApi;

/** Audiobook categories ("more" of the radio tab's audiobooks), from the server. */
public class TingShuClassifyFragment extends BaseKuwoFragment {

    private TextView list;

    public TingShuClassifyFragment() {
        setTitleLayoutId(R.layout.fragment_title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = new TextView(view.getContext());
        getRootLayout().addView(list);
        BookApi.getClassifies((status, classifies) -> {
            if (list != null) {
                show(classifies);
            }
        });
    }

    private void show(List<ClassifyBean> classifies) {
        if (classifies == null || classifies.isEmpty()) {
            list.setText(R.string.network_error);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (ClassifyBean classify : classifies) {
            text.append(classify.getName()).append('\n');
        }
        list.setText(text.toString().trim());
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }
}
