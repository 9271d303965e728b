/*
 * Connects the screen to a MyFacebook mediation. The constructor registers itself as listener,
 * then at once loads the banner into the given layout, requests an interstitial and asks for
 * native ads that are not for a native interstitial. Of the callbacks, only nativeAd acts, by
 * adding the returned items to natives, so interAtLaunchDone and hasLoading keep their initial
 * values as far as this class goes.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's ads through the Audience Network mediation: the banner, the interstitial and the
 * native ads, whose items it keeps.
 */
public class GestionPub implements Mediation.OnEvent {
    public boolean interAtLaunchDone = false;
    public boolean hasLoading = false;
    public final List<ObjRecyclerViewAbstract> natives = new ArrayList<>();
    public final MyFacebook mediation;

    public GestionPub(Activity activity, ParamGestionApp paramGestionApp, LinearLayout layoutBanner) {
        mediation = new MyFacebook(this, 1, activity, paramGestionApp.FACEBOOK_BANNER_ID,
                paramGestionApp.FACEBOOK_INTER_ID, paramGestionApp.FACEBOOK_NATIVE_ID, paramGestionApp);
        mediation.setOnEvent(this);
        mediation.launchBanner(layoutBanner);
        mediation.requestInter();
        mediation.getNative(false);
    }

    @Override
    public void nativeAd(boolean isForNativeInter, List<ObjRecyclerViewAbstract> list) {
        // Items accumulate across calls; nothing here removes them or checks for duplicates.
        natives.addAll(list);
    }

    @Override
    public void onBannerError() {
    }

    @Override
    public void onClickBanner() {
    }

    @Override
    public void onInterDisplayed() {
    }

    @Override
    public void onInterClosed() {
    }

    @Override
    public void onInterError() {
    }

    @Override
    public void onInterLoaded() {
    }

    @Override
    public void onInterDisplayedAtLaunch() {
    }

    @Override
    public void onClickInter() {
    }

    @Override
    public void onNativeError(boolean isForNativeInter, String message) {
    }

    @Override
    public void onClickNative() {
    }
}
