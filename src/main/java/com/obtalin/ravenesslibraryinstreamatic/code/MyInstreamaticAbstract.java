/*
 * Drives an Instreamatic Adman audio ad player and forwards its lifecycle to an OnEvent listener.
 * The constructor builds a request from site id and type, creates the Adman with view and voice
 * modules when an activity is given, and preloads. READY marks the ad ready so launchAd can start
 * it; COMPLETED and SKIPPED rebuild the Adman and preload the next ad, and FAILED schedules a
 * delayed rebuild until MAX_ERROR failures. The event handlers call onEvent without a null check,
 * so setOnEvent must run before the first event, and the host has to forward its pause, resume,
 * destroy, configuration and permission callbacks.
 */
package com.obtalin.ravenesslibraryinstreamatic.code;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.AdmanRequest;
import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.Region;
import com.instreamatic.adman.Type;
import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.view.IAdmanView;
import com.instreamatic.adman.voice.AdmanVoice;
import com.instreamatic.adman.voice.VoiceEvent;

import unnamed.fx;

public abstract class MyInstreamaticAbstract implements AdmanEvent.Listener, VoiceEvent.Listener{
    public static final String TAG = "MY_DEBUG_INSTREAMATIC";
    protected IAdman adman;
    /**
     * True from READY until SKIPPED, FAILED or COMPLETED; launchAd only starts playback while it
     * is set.
     */
    private boolean ready=false;
    private boolean isPlaying = false;
    private AdmanRequest request;
    protected OnEvent onEvent = null;

    protected void setOnEvent(OnEvent onEvent){
        this.onEvent=onEvent;
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    private CustomAdmanViewBindFactory admanViewBindFactory;
    private ViewGroup viewGroup;
    private AudioManager mAudio;

    private CustomAdmanView customAdmanView = null;

    /**
     * The context is used to build each Adman; with a null activity no view or voice module is
     * bound.
     */
    public MyInstreamaticAbstract(Activity activity, Context context , ViewGroup viewGroup , Type type, int site_id, CustomAdmanViewBindFactory admanViewBindFactory, AudioManager mAudio) {
        this.admanViewBindFactory=admanViewBindFactory;
        this.viewGroup=viewGroup;
        this.mAudio=mAudio;
        this.context=context;
        this.activity=activity;
        String msg = "MyInstreamaticAbstract:init site_id="+site_id;
        fx.a();
        request = new AdmanRequest.Builder()
            .setSiteId(site_id)
            .setRegion(site_id==1063 ? Region.GLOBAL : Region.EUROPE)
            .setType(type)
            .build();
        reinitAdman();
        // With a site id of zero or below nothing is preloaded here, so no READY arrives until
        // something else calls preload.
        if(site_id>0) adman.preload();
    }

    Context context;
    private Activity activity;
    public void skip(){
        if(isPlaying)
            adman.skip();
    }

    public boolean launchAd(){
        if(this.ready){
            // Only a muted music stream is raised, to 20% of its maximum cast to int; for example,
            // a maximum of 15 gives 3.
            if(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.2),0);
            adman.sendCanShow();
            adman.start();
            // Set regardless of what start does, so skip and onResume will act on the running ad.
            isPlaying=true;
        }
        return this.ready;
    }

    private int nbError=0;
    private final Handler retryHandler=new Handler(Looper.getMainLooper());
    /**
     * Each call replaces adman with a new instance, refreshes the bind factory before building the
     * view, and registers this object on the new dispatcher, so events keep flowing after a
     * rebuild.
     */
    private void reinitAdman(){
        adman = new Adman(context, request);
        if(activity!=null){
            admanViewBindFactory.refresh();
            customAdmanView = new CustomAdmanView(activity, admanViewBindFactory, viewGroup);
            adman.bindModule(customAdmanView);
            adman.bindModule(new AdmanVoice(context));
        }

            adman.getDispatcher().addListener(AdmanEvent.TYPE, this);
            adman.getDispatcher().addListener(VoiceEvent.TYPE, this);

    }

    public void onPause() {
        adman.pause();
    }

    public void onResume() {
        // Only resumes an ad that launchAd started, so a pause before any ad was launched never
        // starts playback.
        if(isPlaying)
            adman.play();
    }

    public void onDestroy() {
        // A retry still pending would build and preload a new Adman for a destroyed owner.
        retryHandler.removeCallbacksAndMessages(null);
        adman.getDispatcher().removeListener(AdmanEvent.TYPE, this);
        adman.getDispatcher().removeListener(VoiceEvent.TYPE, this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Without an activity no view module is bound, so there is nothing to rebuild.
        if(activity!=null) ((IAdmanView) adman.getModule("view")).rebuild();
    }

    public abstract int getRequestCodePermissionRecordAudio();

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Preloads again once record-audio permission is granted; an empty result array, as from a
        // cancelled request, is ignored.
        if (code == getRequestCodePermissionRecordAudio() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            adman.preload();
    }

    @Override
        public void onVoiceEvent(VoiceEvent event) {
        fx.a();
        if(admanViewBindFactory!=null) admanViewBindFactory.refresh();
        switch (event.getType()) {
            case UPDATE: {
                String msg = "onVoiceEvent: " + event.getType().name() + " -- " + event.getTranscript();
                fx.a();
                break;
            }
            case RESPONSE: {
                String msg = "onVoiceEvent: " + event.getType().name() + " -- " + event.getResponse().action;
                fx.a();
                break;
            }
            default: {
                String msg = "onVoiceEvent: " + event.getType().name();
                fx.a();
                break;
            }
        }
    }

    @Override
    public void onAdmanEvent(AdmanEvent event) {
        String msg = "onAdmanEvent: " + event.getType().name();
        fx.a();
        if(admanViewBindFactory!=null) admanViewBindFactory.refresh();
        switch (event.getType()) {
            case READY:
                // From here launchAd will play the preloaded ad.
                ready=true;
                onEvent.onReady();
                break;
            case SKIPPED:
                isPlaying=false;
                ready=false;
                onEvent.onEndedRead();
                // A skipped ad is followed immediately by a fresh Adman and preload instead of
                // reusing the old instance.
                reinitAdman();
                adman.preload();

                break;
            case FAILED:
                isPlaying=false;
                ready=false;
                onEvent.onEndedRead();
                // The counter starts at zero and only grows, so retries are scheduled for the
                // first ten failures (counts 0 to 9) and none from the eleventh on.
                if(nbError<MAX_ERROR){
                    // The delayed retry runs on the main looper after 1000 ms, and onDestroy
                    // removes it if it is still pending.
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reinitAdman();
                            adman.preload();
                        }
                    }, 1000);
                }
                nbError++;
                break;
            case COMPLETED:
                ready=false;
                isPlaying=false;
                onEvent.onCompleted();
                reinitAdman();
                adman.preload();

                break;
            case STARTED:
                onEvent.onStarted();
                break;
        }
    }

    public static final int MAX_ERROR =10;

    /**
     * onEndedRead is sent for both SKIPPED and FAILED, and onCompleted only for COMPLETED.
     */
    public interface OnEvent{
        public void onReady();
        public void onStarted();
        public void onCompleted();
        public void onEndedRead();
    }

}
