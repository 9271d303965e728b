/*
 * Checks TargetSpotQuartile's tracking, MyTargetSpotView's countdown and visibility switching, and
 * TargetSpotRequest's argument checks and outcomes. Tracking URLs and request outcomes all go into
 * the one sent list, so each assertion compares an exact ordered list.
 */
package com.milanix.moldavie;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.milanix.utils.MyTargetSpotView;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotQuartile;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;
import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;
import com.obtalin.ravenesslibrarytargetspot.utils.WrapperCallUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The rules of TargetSpotQuartile, TargetSpotView and TargetSpotRequest. */
@RunWith(RobolectricTestRunner.class)
public class TargetSpotRulesTest {
    private final AppStart app = new AppStart();
    private final List<String> sent = new ArrayList<>();
    /**
     * Overrides execute to record each URL instead of calling it.
     */
    private final WrapperCallUrl recording = new WrapperCallUrl(null) {
        @Override
        public void execute(String url) {
            sent.add(url);
        }
    };

    @Before
    public void open() throws Exception {
        app.open();
    }

    private static ResultTargetSpot.AdTargetSpot ad() {
        // Gson reads the unquoted names and values leniently. Events 2 to 6 carry start, first,
        // mid, third and complete, and those are the strings sent then holds.
        return new Gson().fromJson("{TrackingEvents:[{Event:2,Value:start},{Event:3,Value:first},"
                + "{Event:4,Value:mid},{Event:5,Value:third},{Event:6,Value:complete}]}", ResultTargetSpot.AdTargetSpot.class);
    }

    @Test
    public void eachTrackingEventOncePerAdFromItsMark() {
        TargetSpotQuartile quartile = new TargetSpotQuartile(recording);
        quartile.sendStartQuartile();
        // With no ad set, the start, quarter and last calls send nothing.
        quartile.checkSendInterQuartile(30000, 29000);
        quartile.sendLastQuartile();
        assertEquals(Arrays.asList(), sent);
        quartile.setAdTargetSpot(ad());
        // The arguments are duration then position. A zero duration sends nothing. With a duration
        // of 30000, the first quarter fires at 7500 = 30000 / 4, not at 7499, and fires only once.
        quartile.checkSendInterQuartile(0, 29000);
        quartile.checkSendInterQuartile(30000, 7499);
        assertEquals(Arrays.asList(), sent);
        quartile.checkSendInterQuartile(30000, 7500);
        quartile.checkSendInterQuartile(30000, 7600);
        assertEquals(Arrays.asList("first"), sent);
        // Jumping to 24000 passes both 15000 and 22500, so mid and third go out together, in that
        // order. complete goes out once despite two calls.
        quartile.checkSendInterQuartile(30000, 24000);
        quartile.sendStartQuartile();
        quartile.sendLastQuartile();
        quartile.sendLastQuartile();
        assertEquals(Arrays.asList("first", "mid", "third", "start", "complete"), sent);
        // A new ad resets the marks, so start is sent again.
        quartile.setAdTargetSpot(ad());
        quartile.sendStartQuartile();
        assertEquals(6, sent.size());
    }

    @Test
    public void timeLeftRoundedUpAndDisplayFiredOnlyOnARealChange() {
        View root = LayoutInflater.from(app.activity).inflate(R.layout.widget_targetspot, null);
        View player = new View(app.activity);
        player.setVisibility(View.INVISIBLE);
        MyTargetSpotView view = new MyTargetSpotView(app.activity, root, player, R.color.ad_image_background, false);
        // 2500 ms is rounded up to the next whole second, giving 3s.
        view.setTimeLeftInMs(2500);
        assertEquals("3s", view.timeleft.getText().toString());
        root.setVisibility(View.INVISIBLE);
        // The view starts out counted as visible whatever the root's visibility, so this true
        // leaves the player alone. The change to false shows the player, a repeated false leaves
        // it INVISIBLE, and true then hides it with GONE.
        view.setVisible(true);
        assertEquals(View.INVISIBLE, player.getVisibility());
        view.setVisible(false);
        assertEquals(View.VISIBLE, player.getVisibility());
        player.setVisibility(View.INVISIBLE);
        view.setVisible(false);
        assertEquals(View.INVISIBLE, player.getVisibility());
        view.setVisible(true);
        assertEquals(View.GONE, player.getVisibility());
    }

    private TargetSpotRequest request(String apiKey, String station) throws Exception {
        TargetSpotRequest request = new TargetSpotRequest(app.activity, apiKey, station);
        request.setOnEvent(new TargetSpotRequest.OnEvent() {
            public void onSuccess(ResultTargetSpot.AdTargetSpot adTargetSpot) { sent.add("success"); }
            public void onNoFill() { sent.add("noFill"); }
            public void onError(String message) { sent.add("error"); }
        });
        return request;
    }

    @Test
    public void requestRefusesEmptyIdsDropsALoadDuringALoadAndTellsNoFillFromError() throws Exception {
        assertThrows(Exception.class, () -> new TargetSpotRequest(app.activity, "", app.server.station));
        assertThrows(Exception.class, () -> new TargetSpotRequest(app.activity, app.server.apiKey, ""));
        TargetSpotRequest request = request(app.server.apiKey, "another-station");
        request.load();
        // The second load, made while the first is in flight, is dropped. The server logs one
        // request for this station and answers it with an empty Ads list, hence noFill.
        request.load();
        app.waitMs(1000);
        // A key the server does not know gets status 403, which must come back as error, not
        // noFill.
        request(app.server.apiKey + "-wrong", app.server.station).load();
        app.waitMs(1000);
        assertEquals(Arrays.asList("noFill", "error"), sent);
        assertEquals(1, app.server.calls.stream().filter(call -> call.contains("station=another-station")).count());
    }
}
