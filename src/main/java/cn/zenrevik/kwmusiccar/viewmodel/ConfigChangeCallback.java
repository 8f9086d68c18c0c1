package cn.zenrevik.kwmusiccar.viewmodel;

import m3.EventCenter;

/** Tells the SETTING_CHANGED observers the new state of personalised recommendation. */
public class ConfigChangeCallback extends EventCenter.Callback<ConfigChangeCallback.Observer> {

    /** An observer of SETTING_CHANGED. */
    public interface Observer {
        void onSettingChanged(boolean open);
    }

    private final boolean open;

    public ConfigChangeCallback(boolean open) {
        this.open = open;
    }

    @Override
    public void call() {
        if (ob != null) {
            ob.onSettingChanged(open);
        }
    }
}
