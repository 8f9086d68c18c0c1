package player;

import org.json.JSONObject;

import cn.zenrevik.base.bean.quku.StartUpConfig;
import net.HttpClient;

/** Holds the start-up config the server sent (null until one arrives). */
public class StartUpManager {
    private volatile StartUpConfig config;

    public StartUpConfig getStartUpConfig() {
        return config;
    }

    public void setStartUpConfig(StartUpConfig config) {
        this.config = config;
    }

    /** Asks the catalogue server for the start-up config; it is held once it arrives. */
    public void load() {
        HttpClient.get("/api/startup/config", null, data -> {
            StartUpConfig found = new StartUpConfig();
            found.setEnabled(((JSONObject) data).optBoolean("enabled"));
            return found;
        }, result -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                setStartUpConfig(result.getData());
            }
        });
    }
}
