// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest (Google Mobile Ads SDK): only what
// AppActivity_ocean uses.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
