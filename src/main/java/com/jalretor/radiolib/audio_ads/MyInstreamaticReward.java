/*
 * Wraps an Instreamatic voice ad (Type.VOICE) for a reward flow. It forwards each lifecycle event
 * one to one to OnEventReward: the end of a read becomes skipped, completion becomes completed,
 * readiness becomes ready and the ad start becomes bufferingOff. launchAd is overridden so that
 * bufferingOn is signalled only when the inherited launch succeeds.
 */
package com.jalretor.radiolib.audio_ads;

import android.app.Activity;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.obtalin.ravenesslibraryinstreamatic.code.MyInstreamaticAbstract;

import unnamed.fx;

public class MyInstreamaticReward extends MyInstreamaticAbstract {

    AdmanViewBindFactory admanViewBindFactory;
    protected OnEventReward onEventReward;

    public MyInstreamaticReward(Activity activity, ViewGroup container, CustomAdmanViewBindFactory admanViewBindFactory,ParamGestionApp paramGestionApp, AudioManager audioManager,OnEventReward onEventReward) {
        // The activity serves as both context arguments. Unlike the audio wrapper, the site id is
        // passed whatever the value of AUDIO_ADS_ENABLED.
        super(activity, activity, container, Type.VOICE, paramGestionApp.AUDIO_ADS_INSTREAMTIC_SITE_ID, admanViewBindFactory,audioManager);

        this.onEventReward = onEventReward;

        fx.a();

        this.admanViewBindFactory = admanViewBindFactory;

        setOnEvent(new OnEvent() {
            @Override
            public void onEndedRead() {
                fx.a();
                // The callbacks read the field through MyInstreamaticReward.this, so they always
                // use the listener stored by the constructor.
                MyInstreamaticReward.this.onEventReward.skipped();
            }

            @Override
            public void onCompleted() {
                fx.a();
                MyInstreamaticReward.this.onEventReward.completed();
            }

            @Override
            public void onReady() {
                fx.a();
                MyInstreamaticReward.this.onEventReward.ready();
            }

            @Override
            public void onStarted() {
                fx.a();
                MyInstreamaticReward.this.onEventReward.bufferingOff();
            }
        });
    }

    @Override
    public int getRequestCodePermissionRecordAudio() {
        return 150;
    }

    @Override
    public boolean launchAd() {
        // A failed launch sends no event and returns false. The caller must then decide what to do
        // without a callback.
        boolean launched = super.launchAd();
        if (launched){
            onEventReward.bufferingOn();
        }
        return launched;
    }

    public interface OnEventReward {
        void completed();
        void skipped();
        void bufferingOff();
        void ready();
        void bufferingOn();
    }
}
