/*
 * Loads Audience Network banner, interstitial and native ads for this mediation slot and reports
 * every outcome through the inherited onEvent callbacks. The constructor stores the unit ids and
 * the launch-interstitial flag, registers test devices and initializes the SDK, so it must run
 * before any request. launchBanner picks a banner height from canFit and puts the view into the
 * given layout once it has loaded. requestInter keeps one interstitial for showInter to display
 * and requests the next one after each dismissal. getNative wraps a loaded native ad in a
 * one-element list, and an empty unit id makes any of the three requests fail at once with its
 * error callback.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook1;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook2;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.fx;

public class MyFacebook extends Mediation{
	String bannerId;
	String interId;
	boolean launchInterAtLaunch;
	String native_id;
	AdView adView;
	InterstitialAd interstitialAd;
	/**
	 * Holds the last native ad accepted by getNative's listener; it stays null until one loads and
	 * is replaced by each later successful load.
	 */
	public NativeAd nativeAdLoaded=null;
	/**
	 * Besides tagging messages, num chooses the native wrapper: 1 gives ObjRecyclerViewFacebook1
	 * and any other value ObjRecyclerViewFacebook2.
	 */
	int num;
    /**
     * Shared with the other mediations; its interAtLaunchDone and hasLoading flags decide whether
     * a freshly loaded interstitial is shown at launch.
     */
    GestionPub gestionPub;

	public MyFacebook(GestionPub gestionPub, int num, Activity context, String bannerId, String interId, String native_id, ParamGestionApp paramGestionApp){
		super(context,paramGestionApp);
        // Copied from the parameters and cleared after the first launch-time show attempt, so only
        // one interstitial is ever auto-shown by this instance.
        this.launchInterAtLaunch = paramGestionApp.FACEBOOK_INTER_AT_LAUNCH;
		this.bannerId=bannerId;
		this.interId=interId;
		this.gestionPub = gestionPub;
		this.native_id=native_id;
		this.num=num;
		String msg = "MyFacebook "+num+": bannerId="+this.bannerId+" interId="+this.interId+" native_id="+native_id+" launchInterAtLaunch="+this.launchInterAtLaunch;
		fx.a();

			// These ids are registered with AdSettings before AudienceNetworkAds.initialize runs
			// below.
			AdSettings.addTestDevice("b1b17093-90f3-4491-9598-ac2f0fffe837");
            AdSettings.addTestDevice("7a518637-40a9-44da-b080-a8b203c26293");
            AdSettings.addTestDevice("0116c18c-b2c2-463a-b742-34ac434c83c9");
            AdSettings.addTestDevice("d079211d-f593-48bd-84b4-ebfe8ebaba6a");
            AdSettings.addTestDevice("afae140a-1c62-4059-81d9-ca30d481d912");
            AdSettings.addTestDevice("7296d473-30c1-4e7e-8b6d-2d37e97b5790");
            AdSettings.addTestDevice("1d86609c-5587-450a-942e-95e5c343e731");

			AudienceNetworkAds.initialize(context);
	}

	@Override
	public void launchBanner(final LinearLayout layout) {
        String msg = "MyFacebook " + num + " launchBanner";
        fx.a();
		try {
			// An empty id throws ExceptionBase, which the first catch turns into onBannerError, so
			// the caller gets the same callback as for a failed load; a null id throws a
			// NullPointerException and lands in the second catch with the same result.
			if (bannerId.equals(""))
				throw new ExceptionBase("MyFacebook  " + num + " pas d'bannerEnabled facebook");

			// A width that passes canFit(728) or canFit(480) gets the 90-high banner; only when
			// both checks fail is the 50-high size used.
			if (canFit(728)) {
				adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
			} else if (canFit(480)) {
				adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
			} else {
				adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_50);
			}

			// Create an ad listener to get notified when the ad is loaded.
			AdListener adListener = new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
                    String msg = "launchBanner MyFacebook "+num+" onError:"+adError.getErrorMessage();
                    fx.a();
					if(MyFacebook.this.onEvent!=null)
						MyFacebook.this.onEvent.onBannerError();
				}

				@Override
				public void onAdLoaded(Ad ad) {
                    String msg = "launchBanner MyFacebook "+num+" onAdLoaded";
                    fx.a();

					// The layout is only touched after a successful load, so on error it keeps
					// whatever it showed before; clearing it first keeps repeated launches from
					// stacking banners.
					layout.removeAllViews();
					layout.addView(adView);
				}

				@Override
				public void onAdClicked(Ad ad) {
                    String msg = "launchBanner MyFacebook "+num+" onAdClicked";
                    fx.a();
					MyFacebook.this.onEvent.onClickBanner();
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					// Ad impression logged callback
                }
			};

			// Request an ad
			AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
					.withAdListener(adListener)
					.build();
			// Loading is asynchronous: this call returns at once and the result arrives through
			// adListener.
			adView.loadAd(loadAdConfig);

		} catch (ExceptionBase e) {
			String errorMsg = "launchBanner MyFacebook " + num + " Exception:" + e.getMessage();
			fx.a();
			if (this.onEvent != null)
				this.onEvent.onBannerError();
		} catch (Exception e) {
			String errorMsg = "launchBanner MyFacebook " + num + " Exception:" + e.getMessage();
			fx.a();
			e.printStackTrace();
			if (this.onEvent != null)
				this.onEvent.onBannerError();
		}
	}

	@Override
	public boolean showInter() {
		// The ad is shown only when an instance exists and fx.b() returns true; true means show()
		// was called, not that the ad had finished loading.
		if(interstitialAd!=null && fx.b()){
			interstitialAd.show();
            String msg = "MyFacebook"+num+" .showInter.true";
            fx.a();
			return true;
		} else{
            String msg = "MyFacebook"+num+" .showInter.false";
            fx.a();
			return false;
		}
	}

	@Override
	public void requestInter() {
	    String msg = "MyFacebook "+num+" launchInter";
	    fx.a();
		try {
			if (interId.equals(""))
				throw new ExceptionBase("MyFacebook  " + num + "pas d'interEnabled facebook");

			// Every request replaces the stored instance, so showInter always uses the most recent
			// one; the replaced one is destroyed first.
			if (interstitialAd != null)
				interstitialAd.destroy();
			interstitialAd = new InterstitialAd(mContext, interId);

			InterstitialAdListener listener = new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
					if(MyFacebook.this.onEvent !=null)
                        MyFacebook.this.onEvent.onInterDisplayed();
                }

				@Override
				public void onInterstitialDismissed(Ad ad) {
					if(MyFacebook.this.onEvent !=null)
                        MyFacebook.this.onEvent.onInterClosed();
					// Requesting again right after dismissal means the next showInter call has a
					// fresh ad ready without the caller asking.
					requestInter();
                }

				@Override
				public void onError(Ad ad, AdError adError) {
					String msg = "MyFacebook " + num + " launchInter onError=" + adError.getErrorMessage();
					fx.a();
					if (MyFacebook.this.onEvent != null)
						MyFacebook.this.onEvent.onInterError();
				}

				@Override
				public void onAdLoaded(Ad ad) {
					String msg = "MyFacebook " + num + " launchInter onAdLoaded" + " launchInterAtLaunch=" + launchInterAtLaunch + " gestionPub.interAtLaunchDone=" + gestionPub.interAtLaunchDone;
					fx.a();
					if (MyFacebook.this.onEvent != null)
						MyFacebook.this.onEvent.onInterLoaded();
					if (launchInterAtLaunch) {
						// Auto-show needs this instance's flag, no launch interstitial done yet by
						// any mediation, and gestionPub.hasLoading false. Both flags are then
						// cleared whether or not showInter succeeded, so a later load is never
						// auto-shown; while hasLoading is true nothing is cleared and a later load
						// can still qualify.
						if (launchInterAtLaunch && !gestionPub.interAtLaunchDone && !gestionPub.hasLoading){
                            String launchMsg = "MyFacebook "+num+": launchInterAtLaunch showInter";
                            fx.a();
                            if (showInter()) {
                                if (MyFacebook.this.onEvent != null)
                                    MyFacebook.this.onEvent.onInterDisplayedAtLaunch();
                            }
                            launchInterAtLaunch = false;
                            gestionPub.interAtLaunchDone = true;
                        }
					}
				}

				@Override
				public void onAdClicked(Ad ad) {
					MyFacebook.this.onEvent.onClickInter();
				}

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

			// Request an ad
			InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
					.withAdListener(listener)
					.build();
			interstitialAd.loadAd(loadAdConfig);
		} catch (ExceptionBase e){
			if (this.onEvent != null)
				this.onEvent.onInterError();
		} catch (Exception e){
			String errorMsg = "MyFacebook " + num + " launchBanner Exception:" + e.getMessage();
			fx.a();
			if (this.onEvent != null)
				this.onEvent.onInterError();
		}
	}

	@Override
	public boolean atLaunch(){
		// Stays true until the first launch-time show attempt in requestInter's onAdLoaded sets
		// the field to false.
		return this.launchInterAtLaunch;
	}

	@Override
	public void getNative(boolean isForNativeInter){
		String msg = "MyFacebook "+num+" getNative isForNativeInter="+isForNativeInter;
		fx.a();
		try {
			if( native_id.equals("")) throw new ExceptionBase("pas native_id facebook "+num);

            // Final so that the listener can compare the loaded ad against this exact request.
            final NativeAd nativeAd = new NativeAd(mContext, native_id);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    String msg = "MyFacebook "+num+" Native ad finished downloading all assets.";
                    fx.a();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String msg = "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onError="+adError.getErrorMessage();
                    fx.a();
                    MyFacebook.this.onEvent.onNativeError(isForNativeInter,adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    String msg = "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onAdLoaded";
                    fx.a();
                    // Only accept the ad that was requested here
                    if (ad == null || ad != nativeAd) {
                        MyFacebook.this.onEvent.onNativeError(isForNativeInter, "");
                        return;
                    }
                    nativeAdLoaded = nativeAd;

                    ObjRecyclerViewAbstract objRecyclerViewAbstract;
                    if(num==1)
                        objRecyclerViewAbstract = new ObjRecyclerViewFacebook1();
                    else
                        objRecyclerViewAbstract = new ObjRecyclerViewFacebook2();

                    objRecyclerViewAbstract.adNative = MyFacebook.this.nativeAdLoaded;
                    List<ObjRecyclerViewAbstract> list = new ArrayList<>();
                    list.add(objRecyclerViewAbstract);

                    // The list always has exactly one element, whose adNative is the ad just
                    // accepted.
                    MyFacebook.this.onEvent.nativeAd(isForNativeInter,list);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    MyFacebook.this.onEvent.onClickNative();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build());
            String loadMsg = "MyFacebook "+num+" getNative  isForNativeInter=" + isForNativeInter + " loadAd";
            fx.a();
		} catch (ExceptionBase e){
            // Reached for an empty native_id; the exception message is passed on as the error
            // text.
            if(this.onEvent!=null)
                this.onEvent.onNativeError(isForNativeInter, e.getMessage());
        } catch (Exception e){
            String errorMsg = "MyFacebook "+num+" Native  isForNativeInter="+isForNativeInter+"  Exception:"+e.getMessage();
            fx.a();
            if(this.onEvent!=null)
                this.onEvent.onNativeError(isForNativeInter, e.getMessage());
        }
	}
}
