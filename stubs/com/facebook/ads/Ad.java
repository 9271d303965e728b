/* Stand-in for the Audience Network SDK (served only as a loader of a Dalvik dex, which cannot run here): a plain replacement of the members this app calls. */
package com.facebook.ads;

public interface Ad {
}
