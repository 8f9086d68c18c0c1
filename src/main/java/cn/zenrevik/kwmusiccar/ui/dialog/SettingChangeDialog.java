/*
 * Base dialog that, while attached to a window, listens for SWITCH_CHANGED events from EventCenter
 * and reports each one to a single ResultListener. Registering in onAttachedToWindow and
 * unregistering in onDetachedFromWindow tie the subscription to the window's lifetime.
 * setForceResult makes every report true, whatever the switch state.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import androidx.annotation.Nullable;

import f8.EventIds;
import m3.EventCenter;
import observers.SwitchListener;

public class SettingChangeDialog extends BaseDialog {
    private ResultListener listener;
    private boolean forceResult;
    /**
     * Reports forceResult || switchState, and drops the event when no listener is set; dismiss
     * notifications are ignored.
     */
    private SwitchListener switchListener = new SwitchListener() {
        @Override
        public void onSwitched(boolean switchState) {
            if (listener != null) {
                listener.onResult(forceResult || switchState);
            }
        }

        @Override
        public void onSwitchDismissed() {

        }
    };

    public SettingChangeDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(EventIds.SWITCH_CHANGED, switchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister(EventIds.SWITCH_CHANGED, switchListener);
    }

    @Nullable
    public ResultListener getResultListener() {
        return listener;
    }

    /**
     * When true, onResult always receives true.
     */
    public void setForceResult(boolean forceResult) {
        this.forceResult = forceResult;
    }

    /**
     * Callback invoked on each switch event received while the dialog is attached.
     */
    public interface ResultListener {
        void onResult(boolean result);
    }
}
