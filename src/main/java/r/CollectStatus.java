package r;

import java.io.Serializable;

/** Whether the user has collected an item. */
public class CollectStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private boolean collected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
