package http;

/** A temporary (guest) user the server issued for a key: its id, session id and name. */
public class TempUserInfo {
    public String uid;
    public String sid;
    public String name;

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }
}
