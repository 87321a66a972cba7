// Stand-in for the ad consent check (not served here): it keeps what it is given and asks nothing.
package com.ixidev.gdpr;

import android.content.Context;

public class GDPRChecker {
    private Context context;
    private String privacyUrl;
    private String[] publisherIds;
    private boolean testMode;

    public GDPRChecker withContext(Context context) {
        this.context = context;
        return this;
    }

    public GDPRChecker withPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public GDPRChecker withPublisherIds(String... publisherIds) {
        this.publisherIds = publisherIds;
        return this;
    }

    public GDPRChecker withTestMode() {
        this.testMode = true;
        return this;
    }

    public void check() {
    }
}
