/*
 * Sends the tracking pings for one ad: an impression, then start, 25 %, 50 %, 75 % and completion
 * events, looked up by event ids 2 to 6 and fired through WrapperCallUrl. Every flag starts true,
 * so nothing but the impression fires until setAdTargetSpot assigns an ad and clears them. Each
 * send sets its flag afterwards, even when the lookup or call fails, so each event is tried at
 * most once per ad. Errors are caught and not passed on.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;
import com.obtalin.ravenesslibrarytargetspot.utils.WrapperCallUrl;

import unnamed.fx;

public class TargetSpotQuartile {
    ResultTargetSpot.AdTargetSpot adTargetSpot;
    WrapperCallUrl wrapperCallUrl;
    boolean startDone=true
            ,firstDone=true
            ,midDone=true
            ,thirdDone=true
            ,lastDone=true;
    public TargetSpotQuartile(WrapperCallUrl wrapperCallUrl){
        this.wrapperCallUrl=wrapperCallUrl;
    }
    public void setAdTargetSpot(ResultTargetSpot.AdTargetSpot adTargetSpot){
        this.adTargetSpot=adTargetSpot;
        startDone=false;
        firstDone=false;
        midDone=false;
        thirdDone=false;
        lastDone=false;
    }

    /**
     * Has no flag, so it fires on every call.
     */
    public void sendPixelImpression() {
        try {
            fx.a();
            wrapperCallUrl.execute(adTargetSpot.getPixelImpression());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scans the tracking list and returns the Value of the first entry whose Event matches. A null
     * list, no match, or an exception during the scan all end in the thrown exception, which every
     * caller catches, so a missing event sends nothing.
     */
    private String getUrlEvent(int idEvent) throws Exception {
        try {
            ResultTargetSpot.TrackingEventTargetSpot[] trackingEventTargetSpots = adTargetSpot.getTrackingEventTargetSpots();
            if (trackingEventTargetSpots!=null){
                for (ResultTargetSpot.TrackingEventTargetSpot trackingEventTargetSpot : trackingEventTargetSpots) {
                    if (trackingEventTargetSpot.Event == idEvent) {
                        return trackingEventTargetSpot.Value;
                    }
                }
            }
        } catch (Exception e) {
            String demo="getUrlEvent.idEvent="+idEvent
                    +" e="+e.getMessage();
            fx.a();
        }
        throw new Exception("TrackingEvents idEvent=" + idEvent + " not found");
    }
    public void sendStartQuartile() {
        if (!startDone) {
            try {
                fx.a();
                String url = this.getUrlEvent(2);
                wrapperCallUrl.execute(url);
            } catch (Exception e) {
                String demo="sendStartQuartile.e="+e.getMessage();
                fx.a();
            }
        }
        // Set outside the try, so a failed start event is not retried on a later call.
        startDone=true;
    }

    public void checkSendInterQuartile(float duration, float currentTime) {
        if (duration>0) {
            // E.g. 16000 of 30000 gives 53, which calls the 25 % and 50 % sends but not the 75 %
            // one. The 200 ms ticks repeat these calls, and the flags keep each ping to one; a
            // jump past 75 % fires all three in order on one tick.
            int pourcentage = (int) ((currentTime / duration) * 100);
            try {
                if (pourcentage >=25){
                    this.sendFirstQuartile();
                }
                if (pourcentage >=50){
                    this.sendMidQuartile();
                }
                if (pourcentage >=75){
                    this.sendThirdQuartile();
                }
            } catch (Exception e) {
                String demo="checkSendInterQuartile.e="+e.getMessage();
                fx.a();
            }
        }
    }

    public void sendLastQuartile() {
        if (!lastDone) {
            try {
                fx.a();
                String url = this.getUrlEvent(6);
                wrapperCallUrl.execute(url);
            } catch (Exception e) {
                String demo="sendLastQuartile.e="+e.getMessage();
                fx.a();
            }
        }
        lastDone=true;
    }

    private void sendFirstQuartile() {
        if (!firstDone) {
            try {
                fx.a();
                String url = this.getUrlEvent(3);
                wrapperCallUrl.execute(url);
            } catch (Exception e) {
                String demo="sendFirstQuartile.e="+e.getMessage();
                fx.a();
            }
        }
        firstDone=true;
    }

    private void sendMidQuartile() {
        if (!midDone) {
            try {
                fx.a();
                String url = this.getUrlEvent(4);
                wrapperCallUrl.execute(url);
            } catch (Exception e) {
                String demo="sendMidQuartile.e="+e.getMessage();
                fx.a();
            }
        }
        midDone=true;
    }

    private void sendThirdQuartile() {
        if (!thirdDone) {
            try {
                fx.a();
                String url = this.getUrlEvent(5);
                wrapperCallUrl.execute(url);
            } catch (Exception e) {
                String demo="sendThirdQuartile.e="+e.getMessage();
                fx.a();
            }
        }
        thirdDone=true;
    }

}
