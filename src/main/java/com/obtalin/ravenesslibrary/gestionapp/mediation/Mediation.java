/*
 * Base of an ad network adapter. It keeps the activity and the settings, and subclasses implement
 * the banner, interstitial and native requests. Each outcome is reported through the OnEvent
 * listener given to setOnEvent.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.List;

/**
 * Base of an ad network: banner, interstitial and native ads, each reported through OnEvent.
 */
public abstract class Mediation {
    /**
     * isForNativeInter in the native callbacks carries the flag that was passed to getNative for
     * that request.
     */
    public interface OnEvent {
        void onBannerError();
        void onClickBanner();
        void onInterDisplayed();
        void onInterClosed();
        void onInterError();
        void onInterLoaded();
        void onInterDisplayedAtLaunch();
        void onClickInter();
        void onNativeError(boolean isForNativeInter, String message);
        void nativeAd(boolean isForNativeInter, List<ObjRecyclerViewAbstract> list);
        void onClickNative();
    }

    protected Activity mContext;
    protected ParamGestionApp paramGestionApp;
    /**
     * Null until setOnEvent is called, so events a subclass reports before then have no listener.
     */
    protected OnEvent onEvent = null;

    public Mediation(Activity context, ParamGestionApp paramGestionApp) {
        this.mContext = context;
        this.paramGestionApp = paramGestionApp;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    /** True when the screen is at least widthDp wide. */
    public boolean canFit(int widthDp) {
        // widthPixels divided by density gives the width in dp: 1080 pixels at density 3.0 is 360
        // dp, so canFit(320) is true and canFit(400) is false.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density >= widthDp;
    }

    public abstract void launchBanner(LinearLayout layout);

    public abstract boolean showInter();

    public abstract void requestInter();

    public abstract boolean atLaunch();

    public abstract void getNative(boolean isForNativeInter);
}
