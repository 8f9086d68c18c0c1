package observers;

/** A setting switch was changed or its prompt dismissed ({@code f8.EventIds.SWITCH_CHANGED}). */
public interface SwitchListener {
    void onSwitched(boolean switchState);

    void onSwitchDismissed();
}
