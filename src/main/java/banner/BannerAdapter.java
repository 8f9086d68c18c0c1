package banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import adbean.AdInfo;
import cn.zenrevik.commercialization.AdType;

/** The pictures of a banner's ads, one page each; a tap reports the page to the click listener. */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {
    private final Context context;
    private final List<AdInfo> items;
    private final AdType adType;
    BannerClickListener clickListener;

    public BannerAdapter(Context context, List<AdInfo> items, AdType adType) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.adType = adType;
    }

    /** Taps on a page go to the banner's current click listener. */
    public void clickListenerFrom(cn.zenrevik.commercialization.BannerRecyclerView banner) {
        clickListener = position -> {
            BannerClickListener l = banner.getBannerClickListener();
            if (l != null) {
                l.onBannerClick(position);
            }
        };
    }

    public List<AdInfo> getItems() {
        return items;
    }

    public AdType getAdType() {
        return adType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * parent.getResources().getDisplayMetrics().density)));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AdInfo ad = items.get(position);
        holder.image.setContentDescription(ad.id);
        Glide.with(context).load(ad.imageUrl).into(holder.image);
        holder.image.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (clickListener != null && p != RecyclerView.NO_POSITION) {
                clickListener.onBannerClick(p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
