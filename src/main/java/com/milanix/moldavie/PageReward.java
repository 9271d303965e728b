/*
 * Drives the reward page from its Instreamatic reward player. setDisplayed shows or hides the
 * fl_reward view and starts the ad when the page is shown and nothing is playing. ready starts the
 * ad if the page was shown before the ad had loaded. completed and skipped hide the page again,
 * and the buffering callbacks toggle the page's own progress view.
 */
package com.milanix.moldavie;

import android.media.AudioManager;
import android.view.View;

import com.jalretor.radiolib.audio_ads.MyInstreamaticReward;
import com.milanix.utils.MyCustomAdmanViewBindFactoryReward;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * The page of the rewarded voice ad: shown, it plays the ad as soon as the ad is ready, and it
 * closes when the ad is completed or skipped.
 */
public class PageReward implements MyInstreamaticReward.OnEventReward {
    /**
     * Package-visible so that MainActivity can forward lifecycle, configuration and permission
     * calls to it.
     */
    final MyInstreamaticReward myInstreamaticReward;
    private final View page;
    private final View progress;

    PageReward(MainActivity activity, ParamGestionApp paramGestionApp, AudioManager audioManager) {
        page = activity.findViewById(R.id.fl_reward);
        progress = activity.findViewById(R.id.pb_reward);
        myInstreamaticReward = new MyInstreamaticReward(activity, activity.findViewById(R.id.fl_reward_container),
                new MyCustomAdmanViewBindFactoryReward(activity, R.layout.widget_reward), paramGestionApp, audioManager, this);
    }

    public void setDisplayed(boolean displayed) {
        page.setVisibility(displayed ? View.VISIBLE : View.GONE);
        // Hiding does not stop an ad already playing, and showing while one plays does not launch
        // a second.
        if (displayed && !myInstreamaticReward.isPlaying()) {
            myInstreamaticReward.launchAd();
        }
    }

    @Override
    public void ready() {
        // Covers an ad that becomes ready after setDisplayed(true) found it not ready; while the
        // page is hidden the ad just waits.
        if (page.getVisibility() == View.VISIBLE && !myInstreamaticReward.isPlaying()) {
            myInstreamaticReward.launchAd();
        }
    }

    @Override
    public void completed() {
        setDisplayed(false);
    }

    @Override
    public void skipped() {
        setDisplayed(false);
    }

    @Override
    public void bufferingOn() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void bufferingOff() {
        progress.setVisibility(View.GONE);
    }
}
