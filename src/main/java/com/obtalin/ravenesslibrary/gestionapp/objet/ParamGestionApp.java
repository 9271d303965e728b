/*
 * Holds the ad settings that Gson fills from the param_gestion_app resource. Fields the file
 * leaves out keep their Java defaults: false, 0, or the empty strings set here.
 */
package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * The app's ad settings, read from the settings file shipped in its resources.
 */
public class ParamGestionApp {
    public boolean AUDIO_ADS_ENABLED;
    public int AUDIO_ADS_INSTREAMTIC_SITE_ID;
    public int AUDIO_ADS_START_AT_X_PLAY;
    public int AUDIO_ADS_START_AT_X_PLAY_REPEAT;
    public int AUDIO_ADS_ENABLED_AT_X_LAUNCH;
    public int AUDIO_ADS_SKIP_IN_X_SEC;
    public boolean AUDIO_ADS_REMOVE_ADS_ENABLED;
    public boolean FACEBOOK_INTER_AT_LAUNCH;
    public String FACEBOOK_BANNER_ID = "";
    public String FACEBOOK_INTER_ID = "";
    public String FACEBOOK_NATIVE_ID = "";
    public String TARGETSPOT_API_KEY = "";
    public String TARGETSPOT_STATION_ID = "";
}
