package player;

import cn.zenrevik.base.bean.quku.StartUpConfig;

/** Holds the start-up config the server sent (null until one arrives). */
public class StartUpManager {
    private volatile StartUpConfig config;

    public StartUpConfig getStartUpConfig() {
        return config;
    }

    public void setStartUpConfig(StartUpConfig config) {
        this.config = config;
    }
}
