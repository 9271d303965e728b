/*
 * Puts an Instreamatic audio ad in front of radio playback. launchAudioAd counts play presses and
 * starts an ad through the inherited launchAd only when ads are enabled, the app launch count has
 * reached AUDIO_ADS_ENABLED_AT_X_LAUNCH and checkXClickPlay matches the press count. In every
 * other case it hands the radio straight back through canPlayRadio. While an ad runs, the player
 * block is hidden and isBuffering is set. The ad events registered in the constructor show the
 * block again, clear buffering and release the stored radio. setOnEventAudio must be called before
 * any ad event or launchAudioAd, because every callback dereferences onEventAudio.
 */
package com.jalretor.radiolib.audio_ads;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.AdmanViewType;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.obtalin.ravenesslibraryinstreamatic.code.MyInstreamaticAbstract;

import unnamed.fx;

public class MyInstreamaticAudio extends MyInstreamaticAbstract {

    int nbLaunch;
    ParamGestionApp paramGestionApp;
    /**
     * Counts launchAudioAd calls made while no ad was playing. It is incremented before the ad
     * decision, so the first press is judged as 1.
     */
    int nbClickPlay = 0;
    /**
     * Last radio passed to launchAudioAd. It is held here so the end-of-ad callbacks can give it
     * back to canPlayRadio.
     */
    UneRadio radioWantedToRead = null;
    AdmanViewBindFactory admanViewBindFactory;
    View block_player_to_hide_when_playing;
    /**
     * True from a successful ad launch until onStarted reports that the ad began.
     */
    private boolean isBuffering = false;
    protected OnEventAudio onEventAudio = null;

    public interface OnEventAudio {
        void canPlayRadio(UneRadio radioWantedToRead);
        void bufferingOn();
        void bufferingOff();
        void launchPlaying();
    }

    public MyInstreamaticAudio(Activity activity, Context appCtx, ViewGroup container, int nbLaunch, final View block_player_to_hide_when_playing, CustomAdmanViewBindFactory admanViewBindFactory, ParamGestionApp paramGestionApp, AudioManager audioManager) {
        super(activity, appCtx, container, Type.ANY, paramGestionApp.AUDIO_ADS_ENABLED?paramGestionApp.AUDIO_ADS_INSTREAMTIC_SITE_ID:0, admanViewBindFactory,audioManager);
        fx.a();
        this.nbLaunch = nbLaunch;
        this.paramGestionApp = paramGestionApp;
        this.admanViewBindFactory = admanViewBindFactory;
        this.block_player_to_hide_when_playing = block_player_to_hide_when_playing;
        // The end of a read and the completion of an ad are handled the same way. Both show the
        // player block again and release the stored radio, so playback resumes whichever way the
        // ad finishes.
        setOnEvent(new OnEvent() {
            @Override
            public void onEndedRead() {
                fx.a();
                block_player_to_hide_when_playing.setVisibility(View.VISIBLE);
                onEventAudio.canPlayRadio(radioWantedToRead);
            }

            @Override
            public void onCompleted() {
                fx.a();
                block_player_to_hide_when_playing.setVisibility(View.VISIBLE);
                onEventAudio.canPlayRadio(radioWantedToRead);
            }

            @Override
            public void onReady() {
                fx.a();
            }

            @Override
            public void onStarted() {
                fx.a();
                isBuffering = false;
                onEventAudio.bufferingOff();
            }
        });
        // The skip behaviour is attached only when a factory is given and its bindings contain
        // CLOSE. The view id is resolved inside that factory's container.
        if (admanViewBindFactory!=null && admanViewBindFactory.getBindings().containsKey(AdmanViewType.CLOSE)) {
            admanViewBindFactory.container.findViewById(admanViewBindFactory.getBindings().get(AdmanViewType.CLOSE)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    fx.a();
                    // Skipping is reported at once as a finished read, so the radio starts. Only the
                    // press acts, as the listener sees every event of the touch. Returning false
                    // leaves the touch unconsumed.
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) return false;
                    adman.skip();
                    onEvent.onEndedRead();
                    return false;
                }
            });
        }
    }

    @Override
    public int getRequestCodePermissionRecordAudio() {
        return 150;
    }

    public boolean isBuffering(){
        return isBuffering;
    }

    public void setOnEventAudio(OnEventAudio onEventAudio) {
        this.onEventAudio = onEventAudio;
    }

    /**
     * Example with AUDIO_ADS_START_AT_X_PLAY=2 and REPEAT=3: returns true at presses 2, 5, 8 and
     * so on. With REPEAT at 0 or below, only press 2 matches.
     */
    private boolean checkXClickPlay(){
        if (this.nbClickPlay == paramGestionApp.AUDIO_ADS_START_AT_X_PLAY) {
            return true;
        } else if (paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT > 0) {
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
        String msg = "MyInstreamaticAudio:launchAudioAd isPlaying="+isPlaying();
        fx.a();
        this.radioWantedToRead = radioWantedToRead;
        if (!isPlaying()) {
            msg = "MyInstreamaticAudio:launchAudioAd paramGestionApp.AUDIO_ADS_ENABLED="+paramGestionApp.AUDIO_ADS_ENABLED;
            fx.a();
            msg = "MyInstreamaticAudio:launchAudioAd paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH="+paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH;
            fx.a();
            msg = "MyInstreamaticAudio:launchAudioAd nbClickPlay="+nbClickPlay;
            fx.a();
            msg = "MyInstreamaticAudio:launchAudioAd nbLaunch="+nbLaunch;
            fx.a();
            msg = "MyInstreamaticAudio:launchAudioAd checkXClickPlay="+checkXClickPlay();
            fx.a();

            // The counter moves only when no ad is playing. Presses made during an ad therefore do
            // not shift the schedule.
            nbClickPlay++;
            if (paramGestionApp.AUDIO_ADS_ENABLED &&
                    nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH &&
                    checkXClickPlay()) {
                // If launchAd fails, control falls through to canPlayRadio so the radio still
                // starts.
                if (launchAd()){
                    fx.a();
                    isBuffering = true;
                    // The listener hears launchPlaying, then bufferingOn, and only after that is
                    // the player block hidden.
                    onEventAudio.launchPlaying();
                    onEventAudio.bufferingOn();
                    block_player_to_hide_when_playing.setVisibility(View.GONE);
                    return true;
                }
            }
            onEventAudio.canPlayRadio(this.radioWantedToRead);
        }
        return false;
    }
}
