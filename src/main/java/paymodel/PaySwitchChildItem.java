package paymodel;

import java.io.Serializable;

/** One child entry of the pay-switch settings, found by id. */
public class PaySwitchChildItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
