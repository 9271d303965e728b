/*
 * Puts a TargetSpot audio ad in front of radio playback. The constructor registers the ad
 * callbacks and preloads the request only once the launch count reaches
 * AUDIO_ADS_ENABLED_AT_X_LAUNCH. launchAudioAd counts play presses and launches an ad when ads are
 * enabled and checkXClickPlay matches. If not, it calls canPlayRadio right away. canPlayRadio
 * receives adPlayed=false after an error or a skipped launch, and true after completion or a skip.
 * noFill is forwarded without releasing the radio.
 */
package com.jalretor.radiolib.audio_ads;

import android.content.Context;
import android.media.AudioManager;

import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpot;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotView;

import unnamed.fx;

public class MyTargetSpotAudio extends TargetSpot {

    int nbLaunch;
    ParamGestionApp paramGestionApp;
    int nbClickPlay = 0;
    UneRadio radioWantedToRead = null;
    protected OnEventAudio onEventAudio;

    public interface OnEventAudio {
        void canPlayRadio(UneRadio radioWantedToRead, boolean adPlayed);
        void launchPlaying();
        void noFill();
    }

    public MyTargetSpotAudio(Context context, int nbLaunch, ParamGestionApp paramGestionApp, AudioManager audioManager, TargetSpotRequest targetSpotRequest, TargetSpotView targetSpotView, OnEventAudio onEventAudio) {
        // AUDIO_ADS_SKIP_IN_X_SEC is handed to the superclass as the skip delay.
        super(context, targetSpotRequest, audioManager, targetSpotView,paramGestionApp.AUDIO_ADS_SKIP_IN_X_SEC);
        this.nbLaunch = nbLaunch;
        this.onEventAudio = onEventAudio;
        fx.a();
        this.paramGestionApp = paramGestionApp;
        setOnEventTS(new TargetSpot.OnEventTS() {
            @Override
            public void onError(String error) {
                String msg = "MyTargetSpotAudio:onError="+error;
                fx.a();
                MyTargetSpotAudio.this.onEventAudio.canPlayRadio(radioWantedToRead,false);

            }

            @Override
            public void onCompleted() {
                MyTargetSpotAudio.this.onEventAudio.canPlayRadio(radioWantedToRead,true);
            }

            @Override
            public void onSkip() {
                MyTargetSpotAudio.this.onEventAudio.canPlayRadio(radioWantedToRead,true);
            }

            @Override
            public void noFill() {
                MyTargetSpotAudio.this.onEventAudio.noFill();
            }
        });
        // Below the launch threshold nothing is preloaded. A later launchAd therefore has no
        // loaded request to play.
        if (nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH) {
            targetSpotRequest.load();
        } else {
            String msg = "MyTargetSpotAudio:construct load=false car nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH => " + nbLaunch + ">=" + paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH;
            fx.a();
        }
    }

    /**
     * An exact match at AUDIO_ADS_START_AT_X_PLAY counts whatever nbLaunch is, while repeats need
     * the launch threshold. Example with START=1, REPEAT=2 and threshold 3: at nbLaunch 5 this is
     * true at presses 1, 3 and 5, and at nbLaunch 2 only at press 1.
     */
    private boolean checkXClickPlay(){
        if (this.nbClickPlay == paramGestionApp.AUDIO_ADS_START_AT_X_PLAY) {
            return true;
        } else if (paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT > 0 && nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH) {
            return nbClickPlay>paramGestionApp.AUDIO_ADS_START_AT_X_PLAY && (nbClickPlay-paramGestionApp.AUDIO_ADS_START_AT_X_PLAY)%paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT==0;
        }
        return false;
    }

    /***
     *
     * @param radioWantedToRead
     * @return siMusicAdsLaunch or sinon canPlayRadio est appelé
     */
    public boolean launchAudioAd(UneRadio radioWantedToRead){
        String msg = "MyTargetSpotAudio:launchAudioAd isPlaying="+isPlaying()+" isReady="+isReady;
        fx.a();
        this.radioWantedToRead = radioWantedToRead;
        if (!isPlaying()) {
            // The increment happens before the check, so the first press is tested as 1.
            nbClickPlay++;
            msg = "MyTargetSpotAudio:launchAudioAd checkXClickPlay="+checkXClickPlay()+" paramGestionApp.AUDIO_ADS_ENABLED="+paramGestionApp.AUDIO_ADS_ENABLED;
            fx.a();
            // Because of short-circuit evaluation, launchAd is attempted only when the first two
            // conditions hold.
            if (paramGestionApp.AUDIO_ADS_ENABLED &&
                    checkXClickPlay() && launchAd()) {
                onEventAudio.launchPlaying();
                fx.a();
                return true;
            }
            onEventAudio.canPlayRadio(this.radioWantedToRead,false);
        }
        return false;
    }
}
