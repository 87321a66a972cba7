// Replacement for an HTTP helper's set-up (not served here): it keeps what it is given.
package com.zhy.http.okhttp;

import android.content.Context;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private Context context;
    private boolean debug;
    private String tag;
    private int timeout;

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpUtils init(Context context) {
        this.context = context;
        return this;
    }

    public OkHttpUtils debug(boolean debug, String tag) {
        this.debug = debug;
        this.tag = tag;
        return this;
    }

    public OkHttpUtils timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
