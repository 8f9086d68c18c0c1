package m;

import java.io.Serializable;

/** Offer to bind a virtual (car) VIP to the user's account, as the server sends it. */
public class VipBindInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
