package cn.zenrevik.kwmusiccar.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.home.HomeFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

/** What the library tests share: the page on top, its rows, a tap on a row, the state shown. */
abstract class QukuPageTest extends AppTest {

    /** The page the user sees: the nav host's last page, or the home tab's page. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T top(Class<T> page) {
        List<Fragment> pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        Fragment f = pages.get(pages.size() - 1);
        if (f instanceof HomeFragment) {
            List<Fragment> tabs = f.getChildFragmentManager().getFragments();
            f = tabs.get(tabs.size() - 1);
        }
        return page.cast(f);
    }

    static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.recycle);
    }

    static int rows(Fragment page) {
        RecyclerView.Adapter<?> a = list(page).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** Lays the list out with row {@code position} on screen and returns that row. */
    static View row(Fragment page, int position) {
        RecyclerView rv = list(page);
        rv.scrollToPosition(position);
        for (int i = 0; i < 2; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1280, 4000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps row {@code position}. */
    void tap(Fragment page, int position) {
        row(page, position).performClick();
        idle();
    }

    static String rowText(Fragment page, int position) {
        View row = row(page, position);
        TextView name = row instanceof TextView ? (TextView) row : row.findViewById(R.id.tv_item_name);
        if (name == null) {
            name = row.findViewById(R.id.text_name);
        }
        return String.valueOf(name.getText());
    }

    static boolean shows(Fragment page, int stateId) {
        return page.requireView().findViewById(stateId).getVisibility() == View.VISIBLE;
    }

    static String errorText(Fragment page) {
        return String.valueOf(((TextView) page.requireView().findViewById(R.id.tv_state_error)).getText());
    }

    static long playingRid() {
        return AppPlayer.getPlayControl().getCurrentMusic() == null ? 0 : AppPlayer.getPlayControl().getCurrentMusic().rid;
    }
}
