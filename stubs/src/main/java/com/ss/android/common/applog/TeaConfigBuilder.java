// Stand-in for the install-attribution analytics SDK, not the real one: a builder for TeaConfig.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    private final String packageName;
    private String appName;
    private String channel;
    private int aid;

    private TeaConfigBuilder(Context context) {
        this.packageName = context.getPackageName();
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder(context);
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig(packageName, appName, channel, aid);
    }
}
