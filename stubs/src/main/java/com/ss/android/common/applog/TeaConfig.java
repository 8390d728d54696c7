// Stand-in for the install-attribution analytics SDK, not the real one: it only holds the values
// the builder is given.
package com.ss.android.common.applog;

public class TeaConfig {
    private final String packageName;
    private final String appName;
    private final String channel;
    private final int aid;

    TeaConfig(String packageName, String appName, String channel, int aid) {
        this.packageName = packageName;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    @Override
    public String toString() {
        return "TeaConfig{packageName='" + packageName + "', appName='" + appName + "', channel='" + channel + "', aid=" + aid + "}";
    }
}
