package com.milanix.utils;

import com.google.gson.Gson;
import com.milanix.objet.JsonData;

/**
 * Conversions of the radio list.
 */
public class WsApi {
    public static String ListeRadioToJson(JsonData jsonData) {
        return new Gson().toJson(jsonData);
    }
}
