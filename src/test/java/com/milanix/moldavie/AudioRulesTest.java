/*
 * Checks on which of eight play clicks MyInstreamaticAudio and MyTargetSpotAudio start an ad, and
 * how the Instreamatic class handles clicks during an ad, its close control, stream volume,
 * readiness and permission results. Each audio object reports to the shared Recorder, and the
 * tests assert on its event counts. param builds the settings that drive the click rule. The
 * helpers wait before every click so that an ad has time to load first.
 */
package com.milanix.moldavie;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.instreamatic.adman.Type;
import com.jalretor.radiolib.audio_ads.MyInstreamaticAudio;
import com.jalretor.radiolib.audio_ads.MyTargetSpotAudio;
import com.jalretor.radiolib.objet.UneRadio;
import com.milanix.utils.MyCustomAdmanViewBindFactoryAudio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.MyInstreamaticAbstract;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The click rule of both audio ad classes and the rules of MyInstreamaticAbstract. */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    private final AppStart app = new AppStart();
    private final Recorder recorder = new Recorder();
    private AudioManager audioManager;
    /**
     * Kept from the latest instreamatic call so that a test can find the close control inside the
     * ad's container.
     */
    private MyCustomAdmanViewBindFactoryAudio factory;

    @Before
    public void open() throws Exception {
        app.open();
        audioManager = app.activity.getSystemService(AudioManager.class);
    }

    /**
     * start is the first counted click with an ad, and repeat is the gap to each later one; a
     * repeat of 0 means no ad after the start click.
     */
    private static ParamGestionApp param(boolean enabled, int start, int repeat, int atLaunch) {
        ParamGestionApp param = new ParamGestionApp();
        param.AUDIO_ADS_ENABLED = enabled;
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 1000;
        param.AUDIO_ADS_START_AT_X_PLAY = start;
        param.AUDIO_ADS_START_AT_X_PLAY_REPEAT = repeat;
        param.AUDIO_ADS_ENABLED_AT_X_LAUNCH = atLaunch;
        return param;
    }

    private MyInstreamaticAudio instreamatic(ParamGestionApp param) {
        factory = new MyCustomAdmanViewBindFactoryAudio(app.activity, R.layout.widget_audio_ads, false);
        MyInstreamaticAudio audio = new MyInstreamaticAudio(app.activity, app.activity, new FrameLayout(app.activity), 1, new View(app.activity),
                factory, param, audioManager);
        audio.setOnEventAudio(recorder);
        return audio;
    }

    private MyTargetSpotAudio targetSpot(ParamGestionApp param, int nbLaunch) throws Exception {
        TargetSpotRequest request = new TargetSpotRequest(app.activity, app.server.apiKey, app.server.station);
        MyTargetSpotAudio targetSpot = new MyTargetSpotAudio(app.activity, nbLaunch, param, audioManager, request, null, recorder);
        // load is called only after MyTargetSpotAudio holds the request, using the key and station
        // that the server has an ad for.
        request.load();
        return targetSpot;
    }

    /** The clicks, of the first eight, on which launch plays an ad; each ad is ended at once. */
    private List<Integer> adClicks(Predicate<UneRadio> launch, Runnable end, long waitMs) throws Exception {
        List<Integer> clicks = new ArrayList<>();
        for (int click = 1; click <= 8; click++) {
            app.waitMs(waitMs);
            // A null radio is passed. Ending each ad before the next click keeps that click from
            // being one made while an ad plays, and the rule does not count such clicks.
            if (launch.test(null)) {
                clicks.add(click);
                end.run();
            }
        }
        return clicks;
    }

    private List<Integer> instreamaticAdClicks(ParamGestionApp param) throws Exception {
        MyInstreamaticAudio audio = instreamatic(param);
        return adClicks(audio::launchAudioAd, audio::skip, 300);
    }

    private List<Integer> targetSpotAdClicks(ParamGestionApp param, int nbLaunch) throws Exception {
        MyTargetSpotAudio targetSpot = targetSpot(param, nbLaunch);
        return adClicks(targetSpot::launchAudioAd, targetSpot::stop, 500);
    }

    @Test
    public void instreamaticAdsOnTheStartClickThenEveryRepeat() throws Exception {
        // Start 3 with repeat 2 gives clicks 3, 3+2=5 and 5+2=7. Repeat 0 leaves click 3 alone. A
        // launch threshold of 2, or disabled ads, gives no ad at all.
        assertEquals(Arrays.asList(3, 5, 7), instreamaticAdClicks(param(true, 3, 2, 1)));
        assertEquals(Arrays.asList(3), instreamaticAdClicks(param(true, 3, 0, 1)));
        assertEquals(Arrays.asList(), instreamaticAdClicks(param(true, 1, 1, 2)));
        assertEquals(Arrays.asList(), instreamaticAdClicks(param(false, 1, 1, 1)));
    }

    @Test
    public void targetSpotAdsOnTheStartClickThenEveryRepeatOnceTheLaunchesAreReached() throws Exception {
        assertEquals(Arrays.asList(3, 5, 7), targetSpotAdClicks(param(true, 3, 2, 1), 1));
        // With start 1, repeat 1 and a threshold of 2 against one launch, only click 1 is expected
        // to play an ad.
        assertEquals(Arrays.asList(1), targetSpotAdClicks(param(true, 1, 1, 2), 1));
    }

    @Test
    public void clicksWhileAnAdPlaysAreNotCounted() throws Exception {
        // With start 1 and repeat 2, counted click 1 plays an ad. The click made during that ad
        // returns false and is not counted. Counted click 2, after the skip, plays nothing, and
        // counted click 3 = 1 + 2 plays again.
        MyInstreamaticAudio audio = instreamatic(param(true, 1, 2, 1));
        app.waitMs(300);
        assertTrue(audio.launchAudioAd(null));
        assertFalse(audio.launchAudioAd(null));
        audio.skip();
        app.waitMs(300);
        assertFalse(audio.launchAudioAd(null));
        assertTrue(audio.launchAudioAd(null));
        assertEquals(2, recorder.count("canPlayRadio"));
    }

    @Test
    public void closeSkipsOnItsPressAloneAndRotationNeedsNoViewWithoutAnActivity() throws Exception {
        MyInstreamaticAudio audio = instreamatic(param(true, 1, 0, 1));
        app.waitMs(300);
        assertTrue(audio.launchAudioAd(null));
        View close = factory.container.findViewById(R.id.adman_close);
        // ACTION_DOWN alone must stop the ad, and the ACTION_UP that follows must report nothing
        // more.
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.waitMs(300);
        assertFalse(audio.isPlaying());
        int pressed = recorder.count("canPlayRadio");
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        app.waitMs(300);
        assertEquals(pressed, recorder.count("canPlayRadio"));
        // Built with null for several arguments and with only getRequestCodePermissionRecordAudio
        // supplied, it must get through onConfigurationChanged without throwing.
        new MyInstreamaticAbstract(null, app.activity, null, Type.ANY, 0, null, audioManager) {
            public int getRequestCodePermissionRecordAudio() { return 0; }
        }.onConfigurationChanged(app.activity.getResources().getConfiguration());
    }

    @Test
    public void noLaunchBeforeReadyAndAMutedStreamRaisedToAFifth() throws Exception {
        MyInstreamaticAudio audio = instreamatic(param(true, 1, 0, 1));
        // The stream is muted first so the test can see launchAd raise it. Before the 300 ms wait
        // the ad is not ready and launchAd returns false. After the wait the level is the maximum
        // times 0.2, truncated, so a maximum of 15 gives 3.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertFalse(audio.launchAd());
        app.waitMs(300);
        assertTrue(audio.launchAd());
        assertEquals((int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.2), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void grantPreloadsAgainAndFailuresAreRetriedTenTimes() throws Exception {
        MyInstreamaticAudio audio = instreamatic(param(false, 1, 0, 1));
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A request code one off from the audio's own must be ignored, so nothing is reported in
        // the next two seconds.
        audio.onRequestPermissionsResult(audio.getRequestCodePermissionRecordAudio() + 1, new String[0], granted);
        app.waitMs(2000);
        assertEquals(0, recorder.count("canPlayRadio"));
        audio.onRequestPermissionsResult(audio.getRequestCodePermissionRecordAudio(), new String[0], granted);
        app.waitMs(15000);
        // The grant with the right code is expected to give one canPlayRadio for its first attempt
        // plus one for each of the MAX_ERROR retries, all within fifteen seconds.
        assertEquals(1 + MyInstreamaticAudio.MAX_ERROR, recorder.count("canPlayRadio"));
    }
}
