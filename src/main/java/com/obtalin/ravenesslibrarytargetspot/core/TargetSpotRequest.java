/*
 * Fetches audio ad data off the main thread. The constructor rejects an empty key or station id
 * and builds the WsApi. load starts an AsyncTask unless one is running. The task looks up the
 * advertising id on the first run only and then asks WsApi for an ad. onPostExecute reports
 * exactly one of onError, onNoFill or onSuccess with the first ad, so setOnEvent must be called
 * before the first load finishes.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;
import com.obtalin.ravenesslibrarytargetspot.utils.WsApi;

import unnamed.fx;

public class TargetSpotRequest {
    public interface OnEvent {
        void onSuccess(ResultTargetSpot.AdTargetSpot adTargetSpot);
        void onNoFill();
        void onError(String message);
    }
    protected OnEvent onEvent=null;
    public WsApi wsApi;
    /**
     * Cleared after the first lookup attempt even if it failed; later requests then reuse the
     * empty advertising id.
     */
    private boolean hasToinitAdvertisingId=true;
    private  boolean isLoading=false;

    public TargetSpotRequest(Context context,String apiKey,String stationId)
            throws Exception {
        fx.a();
        if (apiKey.isEmpty()){
            throw new Exception("apiKey is empty");
        }
        if (stationId.isEmpty()){
            throw new Exception("stationId is empty");
        }
        wsApi=new WsApi(context,apiKey,stationId);

    }

    public void setOnEvent(OnEvent onEvent){
        this.onEvent=onEvent;
    }
    public void load(){
        // Calls made while a request is running are ignored, so requests never overlap; the flag
        // is reset in onPostExecute.
        if (!isLoading){
            isLoading=true;
            fx.a();
            new WsApiAsync().execute();
        }
    }

    private class WsApiAsync extends AsyncTask<String, Void, String> {
        ResultTargetSpot resultTargetSpot=null;
        boolean error=false;
        String errorMessage="";
        @Override
        protected String doInBackground(String... strings) {

            try {
                if (hasToinitAdvertisingId){
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(wsApi.cContext);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        String demo="TargetSpotRequest:WsApiAsync.doInBackground.getAdvertisingIdInfo.e="
                                +e.getMessage();
                        fx.a();
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        String demo="TargetSpotRequest:WsApiAsync.doInBackground.getAdvertisingIdInfo.e="
                                +e.getMessage();
                        fx.a();
                        e.printStackTrace();
                    } catch (Exception e) {
                        String demo="TargetSpotRequest:WsApiAsync.doInBackground.getAdvertisingIdInfo.e="
                                +e.getMessage();
                        fx.a();
                        e.printStackTrace();
                    }
                    try {
                        // idInfo is still null if the lookup threw, and that failure is caught
                        // here, leaving the id unset.
                        wsApi.advertisingId=idInfo.getId();
                    } catch (Exception e) {
                        String demo="TargetSpotRequest:WsApiAsync.doInBackground.idInfo.getId.e="
                                +e.getMessage();
                        fx.a();
                        e.printStackTrace();
                    }
                    // Falls back to an empty string, so the id is never left null.
                    if (wsApi.advertisingId==null){
                        wsApi.advertisingId="";
                    }
                    hasToinitAdvertisingId=false;
                }

                // Any failure here, or from the id block not caught above, marks the task as
                // failed and keeps its message for onError.
                resultTargetSpot = wsApi.getAudioAd();
            } catch (Exception e) {
                String demo="TargetSpotRequest:WsApiAsync.doInBackground.e="+e.getMessage();
                fx.a();
                e.printStackTrace();
                errorMessage=e.getMessage();
                error=true;
            }
            return "";
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String xml) {
            try {
                // getMessage can return null, so the message is normalised to an empty string
                // before onError.
                if (errorMessage==null){
                    errorMessage="";
                }
                if (error){
                    onEvent.onError(errorMessage);
                }else {
                    // A null result or an empty Ads array counts as no fill; otherwise only the
                    // first ad is passed on and any others are ignored.
                    if (resultTargetSpot==null  || (resultTargetSpot!=null && resultTargetSpot.Ads.length<=0)){
                        onEvent.onNoFill();
                    }else {
                        onEvent.onSuccess(resultTargetSpot.Ads[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared only after the callback returns, even when it throws, so a load() made from
            // inside a callback is ignored.
            isLoading=false;
        }
    }
}
