/*
 * Lists search suggestions for the typed text and colours the first place the typed keyword
 * appears inside each suggestion. setSuggestions stores the list and the keyword together and asks
 * for a refresh. onBindViewHolder reads both for every row, so they have to be set before rows are
 * bound.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import recycler.BaseKuwoAdapter;
import skin.ResourceManager;

public class AssociationAdapter extends BaseKuwoAdapter {
    private static final String TAG = "g1";
    private List<String> suggestions = new ArrayList<>();
    /**
     * Set only together with the suggestions. Bind needs it non-null, because String.indexOf
     * throws on a null argument.
     */
    private String keyword;

    public AssociationAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AssociationViewHolder viewHolder = (AssociationViewHolder) holder;
        String suggestion = getItem(position);
        // The base text colour follows the skin; only the highlighted part gets a different
        // colour.
        if (ResourceManager.getInstance().isDeepTheme()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.textView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.textView);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(suggestion);
        // The span has a null family and zero style and size, so it carries only the search_key
        // colour.
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 0,
                ColorStateList.valueOf(fragment.getResources().getColor(R.color.search_key)),
                null);
        // Only the first match is highlighted. For example, the suggestion "love story" with the
        // keyword "story" gives k = 5, so characters 5 to 10 get the colour. When there is no
        // match, k is -1 and the plain suggestion is shown.
        int k = suggestion.indexOf(this.keyword);
        suggestion.indexOf(this.keyword);
        this.keyword.length();
        if (k >= 0) {
            // highlight the typed keyword inside the suggestion
            builder.setSpan(span, suggestion.indexOf(this.keyword), suggestion.indexOf(this.keyword) + this.keyword.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            viewHolder.textView.setText(builder);
        } else {
            viewHolder.textView.setText(suggestion);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    @NonNull
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_search_association layout, so viewType is not read.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_search_association, parent, false);
        return new AssociationViewHolder(view);
    }

    /**
     * Stores both values as given, without copying. The list must be non-null because its size is
     * logged.
     */
    public void setSuggestions(List<String> suggestions, String keyword) {
        this.suggestions = suggestions;
        this.keyword = keyword;
        Logger.debug(TAG, "setData " + suggestions.size());
        notifyDataSetChanged();
    }

    public static class AssociationViewHolder extends BaseKuwoViewHolder {

        private TextView textView;

        public AssociationViewHolder(View view) {
            super(view);
            textView = view.findViewById(androidx.media.R.id.text);
        }
    }
}
