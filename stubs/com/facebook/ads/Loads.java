/* Stand-in for the Audience Network SDK (served only as a loader of a Dalvik dex, which cannot run here): a plain replacement of the members this app calls. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main thread: loaded for a placement id of the form digits_digits, else an error. */
class Loads {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void answer(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.matches("\\d+_\\d+")) {
                    if (onLoaded != null) onLoaded.run();
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError("Invalid placement id: " + placementId));
                }
            }
        });
    }
}
