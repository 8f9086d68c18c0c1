package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/** Start-up (splash) page switch from the server. */
public class StartUpConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
