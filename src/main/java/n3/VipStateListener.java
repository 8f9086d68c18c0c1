package n3;

/** VIP state ({@code f8.EventIds.VIP_STATE}). */
public interface VipStateListener {
    void onVipStateChanged(boolean isVip);

    void onVipRefresh();
}
