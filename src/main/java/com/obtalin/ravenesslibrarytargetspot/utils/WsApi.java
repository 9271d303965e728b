package com.obtalin.ravenesslibrarytargetspot.utils;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrarytargetspot.R;
import com.obtalin.ravenesslibrarytargetspot.objet.ResultTargetSpot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP client of the ad server, whose address is the string resource targetspot_server_url.
 */
public class WsApi {
    public Context cContext;
    public String advertisingId;
    private final String apiKey;
    private final String stationId;

    public WsApi(Context context, String apiKey, String stationId) {
        this.cContext = context;
        this.apiKey = apiKey;
        this.stationId = stationId;
    }

    /** Fetches the ads for the key, the station and the advertising id; an HTTP failure throws. */
    public ResultTargetSpot getAudioAd() throws IOException {
        String url = Uri.parse(cContext.getString(R.string.targetspot_server_url)).buildUpon()
                .appendPath("ads")
                .appendQueryParameter("key", apiKey)
                .appendQueryParameter("station", stationId)
                .appendQueryParameter("adid", advertisingId)
                .build().toString();
        return new Gson().fromJson(get(url), ResultTargetSpot.class);
    }

    /** The body of a GET of url; a status other than 2xx throws. */
    public String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
