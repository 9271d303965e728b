/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.view;

public enum AdmanViewType {
    BANNER, LEFT, CLOSE, VOICE_MIC, VOICE_PROGRESS, VOICE_CONTAINER, VOICE_POSITIVE, VOICE_NEGATIVE
}
