package adobserver;

/** Ad popup events ({@code f8.EventIds.TENCENT_AD}). */
public interface TencentAdObserver {
    void onPropagationDismissed();
}
