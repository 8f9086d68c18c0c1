/*
 * Shows a popup with a remote image and a close icon. The constructor inflates the layout and
 * sizes the window for portrait or landscape. loadAd fetches the image with a loading indicator
 * and rounded corners. Every dismissal, including one from the close icon, resets
 * TencentAdState.propagationState to -1 and tells TencentAdObserver listeners through
 * EventIds.TENCENT_AD.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccaz.R;

import com.bumptech.glide.load.DataSource;

import adobserver.TencentAdObserver;

import adsdk.TencentAdState;

import f8.EventIds;

import m3.EventCenter;

import helper.LoadUtils;

import imageloader.KwImageLoader;

import imagerequest.ImageLoadListener;
import imagerequest.ImageTarget;
import imagerequest.ImageUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 插播广告弹窗
 */
public class TencentAdPropagationDialog extends BaseSkinDialog implements View.OnClickListener {
    private ImageView adImage;
    private View loadingView;

    public TencentAdPropagationDialog(Context context, int themeRes) {
        super(context, themeRes);
        initViews();
    }

    private void initViews() {
        Context ctx = getContext();
        View view = View.inflate(ctx, R.layout.dialog_tencent_ad_propagation, null);
        // A transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int defaultW = ctx.getResources().getDimensionPixelSize(R.dimen.x720);
        int defaultH = ctx.getResources().getDimensionPixelSize(R.dimen.y460);
        ViewGroup.LayoutParams params;
        // In portrait the two dimensions swap, so y460 becomes the width and x720 the height.
        if (DeviceUtils.isVerticalScreen(false, ctx)) {
            params = new ViewGroup.LayoutParams(defaultH, defaultW);
        } else {
            params = new ViewGroup.LayoutParams(defaultW, defaultH);
        }
        setContentView(view, params);

        adImage = findViewById(R.id.iv_ad_propagation);
        loadingView = findViewById(R.id.layout_loading);

        View close = findViewById(R.id.iv_ad_propagation_close);
        close.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // State is reset and observers are notified after the base dismiss. asyncNotify queues the
        // onPropagationDismissed calls instead of running them inside dismiss.
        TencentAdState.propagationState = -1;
        EventCenter.getInstance().asyncNotify(EventIds.TENCENT_AD, new EventCenter.Caller<TencentAdObserver>() {
            @Override
            public void call() {
                // ob is the observer instance that EventCenter supplies to the Caller for each
                // registered TencentAdObserver.
                ob.onPropagationDismissed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ad_propagation_close) {
            dismiss();
        }
    }

    public void loadAd(String img) {
        // A null URL string loads nothing and leaves the loading view untouched.
        if (adImage != null && img != null) {
            ImageUrl url = LoadUtils.createUrl(img);

            // The image is decoded as ARGB_8888 and center-cropped, then rounded with an x12
            // corner radius.
            KwRequestOptions options = KwImageLoader.optionsOf(1)
                    .decodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .transform(new RoundedCorners(getContext().getResources().getDimensionPixelOffset(R.dimen.x12)));

            // Loading is shown before the request starts, and both the failure and success
            // callbacks hide it again.
            LoadUtils.showLoading(loadingView);
            KwImageLoader.with(getContext())
                    .loadUrl(url)
                    .apply(options)
                    .listener(new ImageLoadListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(Exception e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                            LoadUtils.hideLoading(loadingView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            LoadUtils.hideLoading(loadingView);
                            return false;
                        }
                    })
                    .into(adImage);
        }
    }
}
