package com.obtalin.ravenesslibraryinstreamatic.code;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.instreamatic.adman.view.core.AdmanViewBindFactory;

/**
 * Bind factory over the ad widget layout, inflated into container by this constructor, so that
 * the subclasses' field initializers find it.
 */
public abstract class CustomAdmanViewBindFactory extends AdmanViewBindFactory {
    public ViewGroup container;

    public CustomAdmanViewBindFactory(Activity activity, int idLayoutWidgetAds) {
        container = (ViewGroup) LayoutInflater.from(activity).inflate(idLayoutWidgetAds, null);
    }

    public abstract void refresh();
}
