/*
 * Runs the app's jobs end to end through AppStart: open the app, tap or step through named views
 * and timed waits, then read views, texts, the stored settings, shown dialogs and the calls the ad
 * server logged. A play click gets a TargetSpot ad when the server has one for the app's station.
 * Tests that want an Instreamatic ad instead first move the server to another station.
 */
package com.milanix.moldavie;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.jalretor.radiolib.objet.UneRadio;
import com.jalretor.radiolib.audio_ads.MyTargetSpotAudio;
import com.milanix.utils.MyBddParam;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook1;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app, run from its start as a person would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final AppStart app = new AppStart();

    @Before
    public void device() throws Exception {
        app.device();
    }

    /** The app with no TargetSpot ad, so that a play click goes to Instreamatic. */
    private void openWithoutTargetSpotAd() throws Exception {
        // The server answers /ads with an empty Ads list for any station except the one it holds.
        // The second of waiting lets the app's request get that answer before a test clicks.
        app.server.station = "another-station";
        app.open();
        app.waitMs(1000);
    }

    @Test
    public void startShowsThePlayerAndCountsTheLaunch() throws Exception {
        app.open();
        assertNotNull(app.view("bt_play"));
        assertNotNull(app.view("ll_banner"));
        assertNull(app.view("rl_targetspot"));
        // The audio-ads frame stays empty until an ad plays. Each start, including the one after a
        // restart, adds one to the stored launch count.
        assertEquals(0, ((ViewGroup) app.view("fl_audio_ads")).getChildCount());
        assertEquals(1, app.activity.myBddParam.getNbLaunch());
        app.step("restart");
        assertEquals(2, app.activity.myBddParam.getNbLaunch());
    }

    @Test
    public void instreamaticAdPlaysBeforeTheRadio() throws Exception {
        openWithoutTargetSpotAd();
        AppStart.tap(app.view("bt_play"));
        // Buffering shows right after the tap. A second later the ad has replaced the player, and
        // three more seconds bring the radio back.
        assertNotNull(app.view("pb_buffering"));
        app.step("1s");
        assertNull(app.view("pb_buffering"));
        assertNull(app.view("ll_player"));
        assertNotNull(app.view("adman_close"));
        assertEquals("Ad playing", app.text("tv_status"));
        app.step("3s");
        assertNotNull(app.view("ll_player"));
        assertNull(app.view("adman_close"));
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
        // The next click keeps the player on screen, so no ad replaces the radio this time.
        app.step("bt_play");
        assertNotNull(app.view("ll_player"));
    }

    @Test
    public void instreamaticAdSkippedByItsCloseControl() throws Exception {
        openWithoutTargetSpotAd();
        app.step("bt_play");
        app.step("adman_close");
        assertNotNull(app.view("ll_player"));
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
        assertNull(app.view("adman_close"));
    }

    @Test
    public void instreamaticAdHeldWhilePausedAndKeptOnRotation() throws Exception {
        openWithoutTargetSpotAd();
        app.step("bt_play");
        // Unpaused, the ad ends within four seconds, yet it is still up after five paused seconds
        // and a rotation. So paused time does not count toward the ad, and rotation keeps it.
        app.step("pause");
        app.step("5s");
        app.step("resume");
        app.step("rotate");
        assertNotNull(app.view("adman_close"));
        app.step("4s");
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
    }

    @Test
    public void yesOpensTheRewardPageWhichPlaysTheVoiceAd() throws Exception {
        openWithoutTargetSpotAd();
        app.step("bt_play");
        // tv_yes is tapped while the ad plays. The reward page it opens must leave no child of
        // ll_bottom INVISIBLE and must close within four seconds.
        app.step("tv_yes");
        assertNotNull(app.view("fl_reward"));
        app.step("1s");
        ViewGroup bottom = (ViewGroup) app.view("ll_bottom");
        for (int i = 0; i < bottom.getChildCount(); i++) {
            assertTrue(bottom.getChildAt(i).getVisibility() != View.INVISIBLE);
        }
        app.step("3s");
        assertNull(app.view("fl_reward"));
    }

    @Test
    public void targetSpotAdPlaysWithItsTrackingCalls() throws Exception {
        app.open();
        app.step("1s");
        app.step("bt_play");
        assertNotNull(app.view("iv_logo"));
        assertNull(app.view("ll_player"));
        assertNull(app.view("adman_close"));
        // The image shows at the click, but the close control appears only once the audio plays,
        // three seconds later. adman_left then reads 1s.
        app.step("3s");
        assertNotNull(app.view("adman_close"));
        assertEquals("1s", app.text("adman_left"));
        app.step("2s");
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
        assertNull(app.view("rl_targetspot"));
        // Each tracking path in the server's ad, from impression to complete, must be hit exactly
        // once. Calls to /ads are matched by prefix because their query varies, and exactly two
        // are expected.
        for (String track : new String[]{"impression", "image", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            assertEquals(track, 1, Collections.frequency(app.server.calls, "GET /track/" + track));
        }
        assertEquals(2, app.server.calls.stream().filter(call -> call.startsWith("GET /ads?")).count());
    }

    @Test
    public void targetSpotAdSkipped() throws Exception {
        app.open();
        app.step("1s");
        app.step("bt_play");
        app.step("3s");
        app.step("adman_close");
        assertNull(app.view("rl_targetspot"));
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
        assertFalse(app.server.calls.contains("GET /track/complete"));
    }

    @Test
    public void targetSpotAdFailingInPlayHandsTheRadioOnUntracked() throws Exception {
        // Every media source gets 4000 ms with an error at 1000 ms and no preparation delay, so
        // the ad fails while playing. The radio must still start, complete must stay unsent, and
        // the count of ad requests must match the finished-ad case.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(4000, 0);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        app.open();
        app.step("1s");
        app.step("bt_play");
        app.step("2s");
        assertNull(app.view("rl_targetspot"));
        assertEquals("Playing: Radio Moldova", app.text("tv_status"));
        assertFalse(app.server.calls.contains("GET /track/complete"));
        assertEquals(2, app.server.calls.stream().filter(call -> call.startsWith("GET /ads?")).count());
    }

    @Test
    public void targetSpotImageClickOpensTheAdPage() throws Exception {
        app.open();
        app.step("1s");
        app.step("bt_play");
        app.step("iv_logo");
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The server gives base/click as ImageClickUrl, so tapping the image must start an
        // ACTION_VIEW intent for that URL.
        assertTrue(intent.getDataString().endsWith("/click"));
    }

    @Test
    public void targetSpotWithoutAdReportsNoFillAndHandsTheRadioOnUnplayed() throws Exception {
        app.open();
        Recorder recorder = new Recorder();
        // A separate TargetSpot object asks for a station the server has no ad for. After the
        // answer arrives, the launch must return false and report noFill and then canPlayRadio
        // false, with no other event.
        TargetSpotRequest request = new TargetSpotRequest(app.activity, app.server.apiKey, "another-station");
        MyTargetSpotAudio targetSpot = new MyTargetSpotAudio(app.activity, 1, app.activity.paramGestionApp,
                app.activity.getSystemService(android.media.AudioManager.class), request, null, recorder);
        app.step("1s");
        assertFalse(targetSpot.launchAudioAd(new UneRadio()));
        assertEquals(Arrays.asList("noFill", "canPlayRadio false"), recorder.events);
    }

    @Test
    public void bannerLoadedIntoItsLayout() throws Exception {
        app.open();
        app.step("1s");
        ViewGroup banner = (ViewGroup) app.view("ll_banner");
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void launchInterstitialShownOnceAndRequestedAgainOnDismissal() throws Exception {
        app.open();
        app.step("1s");
        // getShownDialogs lists every dialog shown so far. A size still at one after back means
        // the launch interstitial was not shown again, while showInter can still show the one
        // requested on dismissal.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(app.activity.gestionPub.interAtLaunchDone);
        app.step("back");
        app.step("1s");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(app.activity.gestionPub.mediation.showInter());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
    }

    @Test
    public void nativeAdKeptAsTheMediationsItem() throws Exception {
        app.open();
        app.step("1s");
        assertEquals(1, app.activity.gestionPub.natives.size());
        assertTrue(app.activity.gestionPub.natives.get(0) instanceof ObjRecyclerViewFacebook1);
        assertTrue(app.activity.gestionPub.natives.get(0).adNative instanceof NativeAd);
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        app.open();
        MyBddParam settings = app.activity.myBddParam;
        settings.setPosition(1);
        settings.setSearchText("jazz");
        settings.setCookieMessage();
        app.step("restart");
        // The store is read again from the restarted activity, so the values must come from the
        // database and not from the old object.
        settings = app.activity.myBddParam;
        assertEquals(1, settings.getIdInterneRadioCourante());
        assertEquals("jazz", settings.getSearchText());
        assertTrue(settings.isCookieMessageDone());
        assertEquals(2, settings.getJsonData().RADIOS.length);
        app.step("bt_play");
        // Position 1, kept across the restart, makes play give Radio Chisinau instead of the Radio
        // Moldova that the other tests hear.
        app.step("5s");
        assertEquals("Playing: Radio Chisinau", app.text("tv_status"));
    }
}
