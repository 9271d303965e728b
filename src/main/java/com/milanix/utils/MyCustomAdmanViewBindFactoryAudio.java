/*
 * Binds the Adman ad views for the audio ad layout. getBindings maps each AdmanViewType to a view
 * id in the radiolib resources and builds a new map on every call. CLOSE is among them, which is
 * what MyInstreamaticAudio needs in order to hook its skip handler. The constructor shows or hides
 * the remove-ads block according to the flag, and makes tv_yes open the reward page. refresh does
 * nothing.
 */
package com.milanix.utils;

import android.view.View;

import com.instreamatic.adman.view.AdmanViewType;
import com.milanix.moldavie.MainActivity;
import com.milanix.moldavie.R;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;

import java.util.HashMap;
import java.util.Map;

public class MyCustomAdmanViewBindFactoryAudio extends CustomAdmanViewBindFactory {

    public MyCustomAdmanViewBindFactoryAudio(MainActivity activity, int idLayoutWidgetAds,boolean AUDIO_ADS_REMOVE_ADS_ENABLED) {
        super(activity, idLayoutWidgetAds);
        // The flag decides whether the remove-ads offer is shown (VISIBLE) or takes no space at
        // all (GONE).
        container.findViewById(R.id.rl_block_remove_ads).setVisibility(AUDIO_ADS_REMOVE_ADS_ENABLED?View.VISIBLE:View.GONE);
        container.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap marks the reward page as displayed through the activity.
                activity.pageReward.setDisplayed(true);
            }
        });
    }

    @Override
    public void refresh() {
    }

    @Override
    public Map<AdmanViewType, Integer> getBindings() {
        return new HashMap<AdmanViewType, Integer>() {{
            put(AdmanViewType.BANNER, com.jalretor.radiolib.R.id.adman_banner);
            put(AdmanViewType.LEFT, com.jalretor.radiolib.R.id.adman_left);
            put(AdmanViewType.CLOSE, com.jalretor.radiolib.R.id.adman_close);
            put(AdmanViewType.VOICE_MIC, com.jalretor.radiolib.R.id.adman_mic_active);
            put(AdmanViewType.VOICE_PROGRESS, com.jalretor.radiolib.R.id.adman_voice_progress);
            put(AdmanViewType.VOICE_CONTAINER, com.jalretor.radiolib.R.id.adman_response_container);
            put(AdmanViewType.VOICE_POSITIVE, com.jalretor.radiolib.R.id.adman_response_positive);
            put(AdmanViewType.VOICE_NEGATIVE, com.jalretor.radiolib.R.id.adman_response_negative);
        }};
    }
}
