package banner;

public interface BannerClickListener {
    void onBannerClick(int position);
}
