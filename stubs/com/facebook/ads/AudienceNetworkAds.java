/* Stand-in for the Audience Network SDK (served only as a loader of a Dalvik dex, which cannot run here): a plain replacement of the members this app calls. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
