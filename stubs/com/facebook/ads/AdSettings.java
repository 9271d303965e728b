/* Stand-in for the Audience Network SDK (served only as a loader of a Dalvik dex, which cannot run here): a plain replacement of the members this app calls. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
