package banner;

public interface BannerPageListener {
    void onPageSelected(int page);
}
