/*
 * Records every listener call from the ad and mediation classes as a name in events, in call
 * order, and keeps the native ads passed to nativeAd. Tests can then assert on order, counts and
 * item types.
 */
package com.milanix.moldavie;

import com.jalretor.radiolib.audio_ads.MyInstreamaticAudio;
import com.jalretor.radiolib.audio_ads.MyTargetSpotAudio;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.mediation.Mediation;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

import java.util.ArrayList;
import java.util.List;

/** Records the listener calls that the ad classes make, by name. */
class Recorder implements Mediation.OnEvent, MyTargetSpotAudio.OnEventAudio, MyInstreamaticAudio.OnEventAudio {
    final List<String> events = new ArrayList<>();
    final List<ObjRecyclerViewAbstract> natives = new ArrayList<>();

    /**
     * Matches whole names only, so count("canPlayRadio") sees the one-argument call and never the
     * two-argument one.
     */
    int count(String event) {
        return (int) events.stream().filter(event::equals).count();
    }

    /**
     * The flag is appended to the name, giving canPlayRadio true or canPlayRadio false.
     */
    public void canPlayRadio(UneRadio radio, boolean adPlayed) { events.add("canPlayRadio " + adPlayed); }
    public void canPlayRadio(UneRadio radio) { events.add("canPlayRadio"); }
    public void launchPlaying() { events.add("launchPlaying"); }
    public void noFill() { events.add("noFill"); }
    public void bufferingOn() { events.add("bufferingOn"); }
    public void bufferingOff() { events.add("bufferingOff"); }
    public void onBannerError() { events.add("onBannerError"); }
    public void onClickBanner() { events.add("onClickBanner"); }
    public void onInterDisplayed() { events.add("onInterDisplayed"); }
    public void onInterClosed() { events.add("onInterClosed"); }
    public void onInterError() { events.add("onInterError"); }
    public void onInterLoaded() { events.add("onInterLoaded"); }
    public void onInterDisplayedAtLaunch() { events.add("onInterDisplayedAtLaunch"); }
    public void onClickInter() { events.add("onClickInter"); }
    public void onNativeError(boolean isForNativeInter, String message) { events.add("onNativeError"); }
    /**
     * Every item of each list is kept, in addition to the single nativeAd event.
     */
    public void nativeAd(boolean isForNativeInter, List<ObjRecyclerViewAbstract> list) { events.add("nativeAd"); natives.addAll(list); }
    public void onClickNative() { events.add("onClickNative"); }
}
