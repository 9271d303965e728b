/* Stand-in for the Audience Network SDK (served only as a loader of a Dalvik dex, which cannot run here): a plain replacement of the members this app calls. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
