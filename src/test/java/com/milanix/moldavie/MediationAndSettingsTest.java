/*
 * Tests MyFacebook's error, loading and native paths as a GestionPub mediation, with a Recorder as
 * its listener. It also tests the defaults and counters of MyBddParam on an empty in-memory
 * database. Setup opens the app and waits a second before each test.
 */
package com.milanix.moldavie;

import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.utils.MyBddParam;
import com.obtalin.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.obtalin.ravenesslibrary.gestionapp.mediation.MyFacebook;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook2;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of MyFacebook as GestionPub uses it, and of the settings store MyBddParam. */
@RunWith(RobolectricTestRunner.class)
public class MediationAndSettingsTest {
    private final AppStart app = new AppStart();
    private final Recorder recorder = new Recorder();

    @Before
    public void open() throws Exception {
        app.open();
        app.waitMs(1000);
    }

    private MyFacebook facebook(GestionPub gestionPub, int num, String id) {
        // The same id is passed for all three id arguments, so one value decides banner,
        // interstitial and native alike.
        MyFacebook facebook = new MyFacebook(gestionPub, num, app.activity, id, id, id, app.activity.paramGestionApp);
        facebook.setOnEvent(recorder);
        return facebook;
    }

    @Test
    public void missingOrRefusedIdsReportErrorsAndKeepTheBannerLayout() throws Exception {
        MyFacebook facebook = facebook(app.activity.gestionPub, 1, "");
        facebook.launchBanner(new LinearLayout(app.activity));
        facebook.requestInter();
        facebook.getNative(false);
        // With an empty id, all three errors arrive without any wait, in call order.
        assertEquals(Arrays.asList("onBannerError", "onInterError", "onNativeError"), recorder.events);
        LinearLayout layout = new LinearLayout(app.activity);
        layout.addView(new TextView(app.activity));
        // An id the ad network refuses fails only after a wait, which adds a fourth event, and the
        // layout keeps the view it already had.
        facebook(app.activity.gestionPub, 1, "refused").launchBanner(layout);
        app.waitMs(500);
        assertEquals(4, recorder.events.size());
        assertTrue(layout.getChildAt(0) instanceof TextView);
    }

    @Test
    public void launchInterstitialOncePerGestionPubAndNotWhileLoading() throws Exception {
        MyFacebook second = facebook(app.activity.gestionPub, 2, app.activity.paramGestionApp.FACEBOOK_INTER_ID);
        second.requestInter();
        second.getNative(false);
        // A second GestionPub flagged as loading must not show its launch interstitial. So the one
        // dialog shown at app start stays the only one, and second's loaded interstitial is not
        // shown either.
        GestionPub loading = new GestionPub(app.activity, app.activity.paramGestionApp, new LinearLayout(app.activity));
        loading.hasLoading = true;
        app.waitMs(500);
        assertEquals(Arrays.asList("onInterLoaded", "nativeAd"), recorder.events);
        // With num 2 the native ad comes wrapped as ObjRecyclerViewFacebook2, whereas the app's
        // own native ad is wrapped as ObjRecyclerViewFacebook1.
        assertTrue(recorder.natives.get(0) instanceof ObjRecyclerViewFacebook2);
        assertFalse(loading.interAtLaunchDone);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsDefaultsAndCounters() {
        // SQLiteDatabase.create(null) gives an empty in-memory database, so each getter shows its
        // default.
        MyBddParam settings = new MyBddParam(SQLiteDatabase.create(null));
        assertEquals("", settings.getSearchText());
        assertEquals(0, settings.getIdInterneRadioCourante());
        assertEquals(0, settings.getJsonData().RADIOS.length);
        assertTrue(settings.getHistoricChanonsITunes().isEmpty());
        assertEquals("POPULAR", settings.getOngletOrderSelected());
        settings.setOngletOrderSelected("TRENDING");
        assertEquals("POPULAR", settings.getOngletOrderSelected());
        settings.addNbLaunchWithoutClick();
        settings.addNbLaunchWithoutClick();
        assertEquals(2, settings.getNbLaunchWithoutClick());
        settings.resetNbLaunchWithoutClick();
        assertEquals(0, settings.getNbLaunchWithoutClick());
        // The identifier is the package name with _v5 appended.
        assertEquals("com.milanix.moldavie_v5", settings.getIdentifiant(app.activity));
    }
}
