/*
 * Moves the factory's inflated container in and out of the given view group, following the Adman
 * events it subscribes to in bind. STARTED adds the container, and COMPLETED, SKIPPED or FAILED
 * remove it. The shown flag lets rebuild put the container back only while an ad is on.
 */
package com.obtalin.ravenesslibraryinstreamatic.code;

import android.app.Activity;
import android.view.ViewGroup;

import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.view.IAdmanView;

/**
 * The Adman view module: shows the factory's container in the view group while an ad plays and
 * takes it out when the ad completes, is skipped or fails.
 */
public class CustomAdmanView implements IAdmanView, AdmanEvent.Listener {
    private final ViewGroup container;
    private final ViewGroup viewGroup;
    private boolean shown = false;

    public CustomAdmanView(Activity activity, CustomAdmanViewBindFactory admanViewBindFactory, ViewGroup viewGroup) {
        this.container = admanViewBindFactory.container;
        this.viewGroup = viewGroup;
    }

    @Override
    public String getId() {
        return "view";
    }

    @Override
    public void bind(IAdman adman) {
        adman.getDispatcher().addListener(AdmanEvent.TYPE, this);
    }

    @Override
    public void onAdmanEvent(AdmanEvent event) {
        switch (event.getType()) {
            case STARTED:
                shown = true;
                show();
                break;
            case COMPLETED:
            case SKIPPED:
            case FAILED:
                shown = false;
                viewGroup.removeView(container);
                break;
        }
    }

    private void show() {
        // Detaching from any earlier parent first avoids the IllegalStateException that addView
        // throws for a view that already has a parent, as when rebuild calls show with the
        // container still attached.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        viewGroup.addView(container);
    }

    @Override
    public void rebuild() {
        if (shown) {
            show();
        }
    }
}
