package cn.zenrevik.changtingkit;

import android.content.Context;

import cn.zenrevik.base.BaseKuwoApp;
import provider.ChangTingProvider;
import registry.ProviderRegistry;

/**
 * The audiobook (ChangTing) kit bound to the host application.
 */
public class KwChangTingApp {

    private final BaseKuwoApp application;

    public KwChangTingApp(BaseKuwoApp application) {
        this.application = application;
    }

    public BaseKuwoApp getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The kit's provider from the registry, or null if none was registered. */
    public ChangTingProvider getProvider() {
        return ProviderRegistry.getInstance().get(ChangTingProvider.class);
    }
}
