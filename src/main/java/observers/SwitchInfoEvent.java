package observers;

/** The pay switch info was updated ({@code f8.EventIds.PAY_SWITCH_INFO}). */
public interface SwitchInfoEvent {
    void notifyChanged();
}
