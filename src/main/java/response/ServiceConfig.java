package response;

/** One settings entry of the server config: its key, whether the row shows, its value, whether it applies. */
public class ServiceConfig {
    public String key;
    public int show;
    public int value;
    public int open;
}
