// Stand-in for thirdpatry.elvishew.xlog.LogConfiguration: level and tag of the logger.
package thirdpatry.elvishew.xlog;

public class LogConfiguration {
    final int logLevel;
    final String tag;

    LogConfiguration(Builder b) {
        logLevel = b.logLevel;
        tag = b.tag;
    }

    public static class Builder {
        private int logLevel = Integer.MIN_VALUE;
        private String tag = "X-LOG";

        public Builder logLevel(int logLevel) { this.logLevel = logLevel; return this; }

        public Builder tag(String tag) { this.tag = tag; return this; }

        public LogConfiguration build() { return new LogConfiguration(this); }
    }
}
