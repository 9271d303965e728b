/*
 * Sets up the screen's ad machinery and plays an audio ad before a radio when the play button is
 * pressed. onCreate counts the launch in MyBddParam and fills the radio list from the radios
 * resource when the stored list is empty. It then reads the ad settings and builds the two
 * audio-ad players, the reward page and the banner. play hands the chosen radio to the TargetSpot
 * player when it exists and has ads, otherwise to the Instreamatic one. The players answer through
 * the callbacks below, which set the status text and the buffering spinner, and the lifecycle,
 * configuration and permission calls are passed on to the players.
 */
package com.milanix.moldavie;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalretor.radiolib.audio_ads.MyInstreamaticAudio;
import com.jalretor.radiolib.audio_ads.MyTargetSpotAudio;
import com.jalretor.radiolib.objet.UneRadio;
import com.milanix.objet.JsonData;
import com.milanix.utils.MyBddParam;
import com.milanix.utils.MyCustomAdmanViewBindFactoryAudio;
import com.milanix.utils.MyTargetSpotView;
import com.obtalin.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the player block with its play button, the banner, and the audio ads that run before
 * a radio plays.
 */
public class MainActivity extends Activity implements MyInstreamaticAudio.OnEventAudio, MyTargetSpotAudio.OnEventAudio {
    public PageReward pageReward;
    MyBddParam myBddParam;
    ParamGestionApp paramGestionApp;
    MyInstreamaticAudio myInstreamaticAudio;
    /**
     * Stays null when building the TargetSpot request, view or player throws in onCreate; play and
     * the lifecycle methods check for null before each use.
     */
    MyTargetSpotAudio myTargetSpotAudio = null;
    GestionPub gestionPub;
    TextView tvStatus;
    View pbBuffering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvStatus = findViewById(R.id.tv_status);
        pbBuffering = findViewById(R.id.pb_buffering);
        View playerBlock = findViewById(R.id.ll_player);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // AddNbLaunch runs before getNbLaunch, so the count handed to both audio-ad players is
        // read after this launch's update.
        myBddParam = new MyBddParam(openOrCreateDatabase("param.db", MODE_PRIVATE, null));
        myBddParam.AddNbLaunch();
        int nbLaunch = myBddParam.getNbLaunch();
        // Only an empty stored list is filled from the bundled radios file; a list already stored
        // is kept, whatever the file now holds.
        if (myBddParam.getJsonData().RADIOS.length == 0) {
            myBddParam.setListeRadio(readRaw(this, R.raw.radios, JsonData.class));
        }
        // readRaw turns a read failure into IllegalStateException, so unreadable settings end
        // onCreate here.
        paramGestionApp = readRaw(this, R.raw.param_gestion_app, ParamGestionApp.class);
        boolean removeAds = paramGestionApp.AUDIO_ADS_REMOVE_ADS_ENABLED;

        myInstreamaticAudio = new MyInstreamaticAudio(this, getApplicationContext(), findViewById(R.id.fl_audio_ads), nbLaunch, playerBlock,
                new MyCustomAdmanViewBindFactoryAudio(this, R.layout.widget_audio_ads, removeAds), paramGestionApp, audioManager);
        myInstreamaticAudio.setOnEventAudio(this);
        // Any exception here leaves myTargetSpotAudio null, so play then always goes to the
        // Instreamatic player.
        try {
            TargetSpotRequest targetSpotRequest = new TargetSpotRequest(this, paramGestionApp.TARGETSPOT_API_KEY, paramGestionApp.TARGETSPOT_STATION_ID);
            MyTargetSpotView myTargetSpotView = new MyTargetSpotView(this, findViewById(R.id.rl_targetspot), playerBlock, R.color.ad_image_background, removeAds);
            myTargetSpotAudio = new MyTargetSpotAudio(this, nbLaunch, paramGestionApp, audioManager, targetSpotRequest, myTargetSpotView, this);
        } catch (Exception e) {
            // Without a key or station the app plays without TargetSpot.
            e.printStackTrace();
        }
        pageReward = new PageReward(this, paramGestionApp, audioManager);
        gestionPub = new GestionPub(this, paramGestionApp, findViewById(R.id.ll_banner));

        // The permission is requested with the Instreamatic player's own request code, and the
        // answer is passed back to it in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, myInstreamaticAudio.getRequestCodePermissionRecordAudio());
        }
        findViewById(R.id.bt_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /** The JSON resource id read with Gson. */
    static <T> T readRaw(Context context, int id, Class<T> type) {
        // The raw resource is decoded as UTF-8 and closed by try-with-resources; an IOException is
        // rethrown unchecked, so callers need no throws clause. AppStart reads the settings
        // through this same method.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(id), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void play() {
        // The stored current index is bounds-checked: with 3 radios, index 2 gives the third one,
        // while -1 or 5 gives null, which is passed on to the ad player as is.
        UneRadio[] radios = myBddParam.getJsonData().RADIOS;
        int position = myBddParam.getIdInterneRadioCourante();
        UneRadio radio = position >= 0 && position < radios.length ? radios[position] : null;
        // TargetSpot is chosen only when it was built and reports ads; otherwise the Instreamatic
        // player gets the request, radio included.
        if (myTargetSpotAudio != null && myTargetSpotAudio.hasAds()) {
            myTargetSpotAudio.launchAudioAd(radio);
        } else {
            myInstreamaticAudio.launchAudioAd(radio);
        }
    }

    @Override
    public void canPlayRadio(UneRadio radioWantedToRead) {
        // The status names the radio by NOM, or shows the no_radio text when the radio is null.
        tvStatus.setText(getString(R.string.status_radio, radioWantedToRead == null ? getString(R.string.no_radio) : radioWantedToRead.NOM));
    }

    @Override
    public void canPlayRadio(UneRadio radioWantedToRead, boolean adPlayed) {
        // Whether an ad played changes nothing; both variants show the same status.
        canPlayRadio(radioWantedToRead);
    }

    @Override
    public void launchPlaying() {
        // The status switches to the ad text when an ad starts playing.
        tvStatus.setText(R.string.status_ad);
    }

    /**
     * No fill leaves the status and the spinner unchanged.
     */
    @Override
    public void noFill() {
    }

    @Override
    public void bufferingOn() {
        pbBuffering.setVisibility(View.VISIBLE);
    }

    @Override
    public void bufferingOff() {
        pbBuffering.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both Instreamatic players follow the activity's pause; the TargetSpot player does so
        // only when it was built.
        myInstreamaticAudio.onPause();
        pageReward.myInstreamaticReward.onPause();
        if (myTargetSpotAudio != null) {
            myTargetSpotAudio.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        myInstreamaticAudio.onResume();
        pageReward.myInstreamaticReward.onResume();
        if (myTargetSpotAudio != null) {
            myTargetSpotAudio.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The players are released before super.onDestroy, while the activity is still intact.
        myInstreamaticAudio.onDestroy();
        pageReward.myInstreamaticReward.onDestroy();
        if (myTargetSpotAudio != null) {
            myTargetSpotAudio.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two Instreamatic players get the new configuration; the TargetSpot player is
        // not told.
        myInstreamaticAudio.onConfigurationChanged(newConfig);
        pageReward.myInstreamaticReward.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both Instreamatic players receive every result, whatever its request code; TargetSpot
        // receives none.
        myInstreamaticAudio.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pageReward.myInstreamaticReward.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
