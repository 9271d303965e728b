/* Stand-in for the Instreamatic Adman SDK (not served by any registry): a plain replacement of the members this app calls. */
package com.instreamatic.adman.voice;

import android.content.Context;

import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.module.IAdmanModule;

/** The voice module; the stand-in Adman sends the voice events itself. */
public class AdmanVoice implements IAdmanModule {
    public AdmanVoice(Context context) {
    }

    @Override
    public String getId() {
        return "voice";
    }

    @Override
    public void bind(IAdman adman) {
    }
}
