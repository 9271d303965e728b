/*
 * Plays one audio ad at a time and fetches the next one when it ends. A TargetSpotRequest delivers
 * the ad, whose MP3 URL is prepared asynchronously in a MediaPlayer, and launchAd then starts
 * playback, a 200 ms countdown and quartile timer, and an optional 500 ms timer that reveals the
 * skip button. Completion, skip and player error all end in reloadAtEnd, which rebuilds the
 * player, hides the view and requests the next ad. The constructor does not issue the first
 * request; the caller triggers it on targetSpotRequest. setOnEventTS must be called before any
 * callback arrives, because the listeners call onEventTS directly.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.obtalin.ravenesslibrary.divers.MyTimer;
import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;
import com.obtalin.ravenesslibrarytargetspot.utils.WrapperCallUrl;

import unnamed.fx;

public class TargetSpot {
    public static final String TAG = "MY_DEBUG_TARGETSPOT";
    /**
     * Host callbacks: noFill and onError come from the request or the player, onCompleted from the
     * natural end of playback, and onSkip from stop() while an ad is playing.
     */
    public interface OnEventTS {
        void noFill();
        void onError(String message);
        void onCompleted();
        void onSkip();
    }
    Context context;
    TargetSpotRequest targetSpotRequest;
    TargetSpotView targetSpotView;
    ResultTargetSpot.AdTargetSpot adTargetSpot=null;
    /**
     * True only between onPrepared and the next reset by error, no fill or reloadAtEnd; launchAd
     * refuses to start while it is false.
     */
    protected boolean isReady=false;
    AudioManager mAudio;
    boolean isPlaying=false;
    private MediaPlayer mMediaPlayer=null;
    MyTimer myTimerSkip=null;
    /**
     * Skip delay in milliseconds; a value of zero or below means no skip timer is created and the
     * skip view stays hidden.
     */
    int AUDIO_ADS_SKIP_IN_X_MS;
    MyTimer myTimerTimeLeftAndQuartile=null;
    protected OnEventTS onEventTS =null;
    TargetSpotQuartile targetSpotQuartile;
    public TargetSpot(Context context,
                      TargetSpotRequest targetSpotRequest,
                      AudioManager mAudio,
                      TargetSpotView targetSpotView,
                      int AUDIO_ADS_SKIP_IN_X_SEC) {
        this.targetSpotView=targetSpotView;
        this.targetSpotRequest=targetSpotRequest;
        this.context=context;
        this.mAudio=mAudio;
        // Seconds become milliseconds, e.g. 5 gives 5000, so the value can be compared with the
        // elapsed value passed to the skip timer's tick.
        this.AUDIO_ADS_SKIP_IN_X_MS=AUDIO_ADS_SKIP_IN_X_SEC*1000;
        targetSpotQuartile=new TargetSpotQuartile(new WrapperCallUrl(targetSpotRequest.wsApi));
        // The player is built before the timers exist; initPlayer skips stopping the countdown
        // timer while it is still null.
        initPlayer();
        initTimerTimeLeft();
        initTimerSkip();
        this.targetSpotRequest.setOnEvent(new TargetSpotRequest.OnEvent() {
            @Override
            public void onSuccess(ResultTargetSpot.AdTargetSpot adTargetSpot) {
                try {
                    TargetSpot.this.adTargetSpot=adTargetSpot;
                    // Giving the tracker the new ad clears its sent flags, so each tracking event
                    // of this ad can fire once.
                    TargetSpot.this.targetSpotQuartile.setAdTargetSpot(TargetSpot.this.adTargetSpot); //init Quartile
                    String demo="TargetSpot:targetSpotRequest.setOnEvent.onSuccess.adTargetSpot.getUrlMp3()="+TargetSpot.this.adTargetSpot.getUrlMp3();
                    fx.a();
                    TargetSpot.this.mMediaPlayer.setDataSource(TargetSpot.this.adTargetSpot.getUrlMp3());
                    // Preparation finishes later in onPrepared, so hasAds can already return true
                    // while launchAd still returns false.
                    TargetSpot.this.mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    TargetSpot.this.onEventTS.onError(e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String message) {
                // Dropping the ad makes hasAds false; clearing isReady keeps launchAd from playing
                // what the player still holds.
                TargetSpot.this.adTargetSpot=null;
                TargetSpot.this.isReady=false;
                TargetSpot.this.onEventTS.onError(message);
                if (TargetSpot.this.myTimerSkip!=null){
                    TargetSpot.this.myTimerSkip.stop();
                }
            }
            @Override
            public void onNoFill() {
                TargetSpot.this.adTargetSpot=null;
                TargetSpot.this.isReady=false;
                TargetSpot.this.onEventTS.noFill();
                if (TargetSpot.this.myTimerSkip!=null){
                    TargetSpot.this.myTimerSkip.stop();
                }
            }
        });
        if (this.targetSpotView!=null) {
            this.targetSpotView.setWrapperCallUrl(targetSpotQuartile.wrapperCallUrl);
            // Tapping skip ends the ad through stop(), which reports onSkip rather than
            // onCompleted.
            this.targetSpotView.skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TargetSpot.this.stop();
                }
            });
        }
    }
    public void setOnEventTS(OnEventTS onEvent){
        this.onEventTS =onEvent;
    }
    public boolean hasAds(){
        return adTargetSpot!=null;
    }
    /**
     * Does nothing unless an ad is playing. Otherwise it stops the countdown, halts the player,
     * reloads the next ad, then reports onSkip.
     */
    public void stop(){
        if (isPlaying) {
            myTimerTimeLeftAndQuartile.stop();
            mMediaPlayer.stop();
            reloadAtEnd();
            onEventTS.onSkip();
        }
    }
    private void initTimerTimeLeft(){
        myTimerTimeLeftAndQuartile=new MyTimer(context, 200, new MyTimer.OnEvent() {
            @Override
            public void tick(int elapsed) {
                // Runs every 200 ms while playing and updates the countdown and the quartile
                // progress.
                if (mMediaPlayer!=null){
                    // MediaPlayer reports -1 when no duration is known; the view then shows zero
                    // and quartiles are skipped, since no percentage can be computed.
                    if (mMediaPlayer.getDuration()==-1){
                        if (targetSpotView!=null){
                            targetSpotView.setTimeLeftInMs(0);
                        }
                    }else {
                        if (targetSpotView!=null){
                            // E.g. duration 30000 and position 12000 leave 18000 ms, which the
                            // view shows as "19s".
                            targetSpotView.setTimeLeftInMs(mMediaPlayer.getDuration()-mMediaPlayer.getCurrentPosition());
                        }
                        targetSpotQuartile.checkSendInterQuartile(mMediaPlayer.getDuration(),mMediaPlayer.getCurrentPosition());
                    }
                }
            }
        });
    }
    private void initTimerSkip(){
        if (AUDIO_ADS_SKIP_IN_X_MS >0){
            myTimerSkip=new MyTimer(context, 500, new MyTimer.OnEvent() {
                @Override
                public void tick(int elapsed) {
                    // Once the delay is reached, the skip view is shown and the timer stops
                    // itself, so the reveal happens only once per launch.
                    if (elapsed>=AUDIO_ADS_SKIP_IN_X_MS){
                        if (targetSpotView!=null){
                            targetSpotView.skip.setVisibility(View.VISIBLE);
                        }
                        myTimerSkip.stop();
                    }
                }
            });
        }
    }
    /**
     * Shared ending for completion, skip and error. It clears isPlaying and isReady, hides the
     * skip view, resets the countdown and asks for the next ad; the request ignores this while one
     * is already loading. Hiding the view fires display(false) if it was visible.
     */
    private void reloadAtEnd(){
        initPlayer();
        isPlaying=false;
        isReady=false;
        if (targetSpotView!=null){
            targetSpotView.skip.setVisibility(View.GONE);
        }
        if (targetSpotView!=null){
            targetSpotView.setTimeLeftInMs(0);
        }
        targetSpotRequest.load();
        if (myTimerSkip!=null){
            myTimerSkip.stop();
        }
        if (targetSpotView!=null){
            targetSpotView.setVisible(false);
        }
    }
    private void initPlayer(){
        // The countdown timer reads mMediaPlayer, so it is stopped before the player is replaced.
        if (myTimerTimeLeftAndQuartile!=null){
            myTimerTimeLeftAndQuartile.stop();
        }
        if (mMediaPlayer !=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer =null;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Flags are cleared before onError is reported, so the host sees isPlaying() false
                // inside the callback.
                isPlaying=false;
                isReady=false;
                if (myTimerSkip!=null){
                    myTimerSkip.stop();
                }
                onEventTS.onError("mMediaPlayer.setOnErrorListener what="+what+" extra="+extra);
                // stop() is not allowed in the Error state, so the failed player is released here
                // before reloadAtEnd. Returning true keeps the completion listener from running, so
                // a failed ad is not tracked or reported as completed.
                mMediaPlayer.release();
                mMediaPlayer=null;
                reloadAtEnd();
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The only place isReady becomes true, which is what lets launchAd start.
                isReady=true;
                String demo="mMediaPlayer.setOnPreparedListener isReady="+isReady;
                fx.a();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // reloadAtEnd only starts the next request and does not replace the tracker's ad,
                // so sendLastQuartile still targets the ad that just finished.
                reloadAtEnd();
                targetSpotQuartile.sendLastQuartile();
                onEventTS.onCompleted();
            }
        });
    }
    /**
     * Returns false if the ad is not prepared or one is already playing, and true once playback
     * and tracking have started.
     */
    public boolean launchAd(){
        fx.a();
        if (!isReady){
            return false;
        }
        if (!isPlaying()){
            // A muted music stream is raised to 20 % of its maximum, e.g. a maximum of 15 gives
            // (int)3.0 = 3.
            if (mAudio.getStreamVolume(AudioManager.STREAM_MUSIC)==0){//si le son est à zero on le monte a 20%
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*0.2), 0);
            }
            String demo="launchAd isPlaying="+isPlaying;
            fx.a();
            // isPlaying is set before start so that stop, onPause and onResume act on this ad.
            isPlaying=true;

            mMediaPlayer.start();
            myTimerTimeLeftAndQuartile.run();
            if (myTimerSkip!=null){
                myTimerSkip.run();
            }
            if (targetSpotView!=null){
                targetSpotView.setVisible(true);
            }
            if (targetSpotView!=null){
                targetSpotView.setAdTargetSpot(adTargetSpot);
            }

            // The impression pixel has no once-only flag, while the start event fires at most once
            // per ad.
            targetSpotQuartile.sendPixelImpression();
            targetSpotQuartile.sendStartQuartile();

            return true;
        }else {
            return false;
        }
    }
    public boolean isPlaying(){
        return isPlaying;
    }
    public void onResume(){
        // Only resumes an ad that was playing, which pairs with onPause pausing it under the same
        // condition.
        if (isPlaying){
            if (mMediaPlayer!=null){
                mMediaPlayer.start();
            }
        }
    }
    /**
     * Frees the player and stops the timers when the hosting screen is destroyed.
     */
    public void onDestroy(){
        myTimerTimeLeftAndQuartile.stop();
        if (myTimerSkip!=null){
            myTimerSkip.stop();
        }
        mMediaPlayer.release();
    }
    public void onPause(){
        if (isPlaying){
            if (mMediaPlayer!=null){
                mMediaPlayer.pause();
            }
        }
    }
}
