package info;

/**
 * Build facts of the app (channel, debug flag, version, build date), made with {@link Builder}.
 */
public final class AppInfo {

    private final String channel;
    private final boolean debug;
    private final String versionName;
    private final String buildDate;

    private AppInfo(Builder b) {
        channel = b.channel;
        debug = b.debug;
        versionName = b.versionName;
        buildDate = b.buildDate;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public static final class Builder {
        private String channel = "";
        private boolean debug;
        private String versionName = "";
        private String buildDate = "";

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setBuildDate(String buildDate) {
            this.buildDate = buildDate;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
