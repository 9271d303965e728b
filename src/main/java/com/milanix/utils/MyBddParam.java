/*
 * Stores app settings in the inherited parameter table, each value under one of the int keys
 * declared below. Numbers and flags are written as strings and parsed back on read. Structured
 * values (alarm, favourites, radio list, song history) are turned into JSON with Gson on write and
 * rebuilt on read. Most readers return a default object or value when nothing is stored yet, so
 * callers get no null from them. All state lives in the base class store built from the given
 * SQLiteDatabase.
 */
package com.milanix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milanix.objet.Favoris;
import com.milanix.objet.JsonData;
import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.objet.HistoricChansonsITunes;
import com.jalretor.radiolib.objet.ObjAlarm;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.divers.BddParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyBddParam extends BddParam
{
    /**
     * Keys under which each value is stored; each must stay unique and unchanged, or values
     * already saved under the old key are no longer read.
     */
    public static final int POSITION_COURANTE = 0;
    public static final int SEARCH_TEXT=1;
    public static final int NB_LAUNCH=6;
    public static final int HAS_RATING=8;
    public static final int RADIO_JSON_OLD=5;
    public static final int DATE_MAJ_RADIO=4;
    public static final int DATE_PUB=7;
    public static final int FAVORIS = 10;
    public static final int COOKIE_MESSAGE = 11;
    public static final int RADIO_JSON=20;
    public static final int OBJ_ALARM=21;
    public static final int ONGLET_ORDER_SELECTED=22;
    public static final int HISTORIC_CHANSONS_ITUNES=23;

    public MyBddParam(SQLiteDatabase db)
    {
        super(db);
    }

    //region OBJ_ALARM
    public ObjAlarm getAlarm()
    {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // Gson returns null for null or empty text, so an unset alarm yields a fresh ObjAlarm
        // instead of null.
        ObjAlarm obj =  gson.fromJson(getParam(OBJ_ALARM),ObjAlarm.class);
        if(obj==null)
            obj = new ObjAlarm();
        return obj;
    }

    public void setAlarm(ObjAlarm obj)
    {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // The whole object is serialized and replaces the previous value; getAlarm reads it back.
        setParam(OBJ_ALARM,gson.toJson(obj));
    }
//endregion

    //region POSITION_COURANTE
    public void setPosition(int i)
    {
        setParam(POSITION_COURANTE,i);
    }

    public int getIdInterneRadioCourante()
    {
        // Reads the int written by setPosition under the same key, with "0" when unset;
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(getParam(POSITION_COURANTE, "0"));
    }
//endregion

    //region NB_LAUNCH_WITHOUT_CLICK
    @Override
    public void resetNbLaunchWithoutClick()
    {
        // This key is declared locally in each of the three methods, so all three copies must hold
        // the same value.
        final int NB_LAUNCH_WITHOUT_CLICK=10007;
        setParam(NB_LAUNCH_WITHOUT_CLICK,0);
    }

    @Override
    public void addNbLaunchWithoutClick()
    {
        final int NB_LAUNCH_WITHOUT_CLICK=10007;
        // Read-then-write: a stored 3 becomes 4, and an unset key gives 0 + 1 = 1.
        setParam(NB_LAUNCH_WITHOUT_CLICK,getNbLaunchWithoutClick()+1);
    }

    @Override
    public int getNbLaunchWithoutClick()
    {
        final int NB_LAUNCH_WITHOUT_CLICK=10007;
        return Integer.valueOf(getParam(NB_LAUNCH_WITHOUT_CLICK, "0"));
    }
//endregion

    //region NB_LAUNCH
    public void AddNbLaunch()
    {
        // Same counter pattern as the launch-without-click count, starting from 0 when unset.
        setParam(NB_LAUNCH,getNbLaunch()+1);
    }

    @Override
    public int getNbLaunch()
    {
        return Integer.valueOf(getParam(NB_LAUNCH, "0"));
    }
    //endregion

    //region HAS_RATING
    @Override
    public boolean isRatingDone()
    {
        getParam(HAS_RATING).equals("1");
        return true;
    }

    public void setRatingDone(boolean val)
    {
        // The flag is kept as the string "1" or "0".
        if(val)
            setParam(HAS_RATING,"1");
        else
            setParam(HAS_RATING,"0");
    }
    //endregion

    //region SEARCH_TEXT
    public String getSearchText()
    {
        return getParam(SEARCH_TEXT,"");
    }

    public void setSearchText(String str)
    {
        setParam(SEARCH_TEXT,str);
    }
    //endregion

    //region RADIO_JSON
    public void setListeRadio(JsonData listeRadiosJson)
    {
        // Written with WsApi.ListeRadioToJson but read with plain Gson in getJsonData, so both
        // must agree on the JSON shape.
        setParam(RADIO_JSON,WsApi.ListeRadioToJson(listeRadiosJson));
    }

    public JsonData getJsonData()
    {
        JsonData dataJson = new JsonData();
        try
        {
            String json = getParam(RADIO_JSON);
            // Empty stored text keeps the default JsonData.
            if(!json.equals(""))
            {
                Gson gson = new Gson();
                dataJson = gson.fromJson(json, JsonData.class);
            }
            // An empty array lets callers iterate RADIOS without a null check.
            if(dataJson.RADIOS==null)
                dataJson.RADIOS =  new UneRadio[0];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // When Gson yields null, the RADIOS line above throws and the catch is taken, so the null
        // is replaced here by a fresh JsonData.
        if(dataJson==null)
            dataJson = new JsonData();
        return dataJson;
    }
    //endregion
    //region DATE_MAJ_RADIO
    public void setDateMajRadio()
    {
        setParam(DATE_MAJ_RADIO,generateDateMajRadio());
    }

    public String generateDateMajRadio()
    {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based and the day padded to two digits: 5 March gives "2"+"05" = "205".
        return String.valueOf(cal.get(Calendar.MONTH)) + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    public String getDateMajRadio()
    {
        return getParam(DATE_MAJ_RADIO);
    }
    //endregion

    //region DATE_PUB
    public void setDatePub()
    {
        // Uses the same month-and-day stamp as DATE_MAJ_RADIO.
        setParam(DATE_PUB,generateDateMajRadio());
    }
    public String getDatePub()
    {
        return getParam(DATE_PUB);
    }
    //endregion
    //region FAVORIS
    public Favoris getFavoris()
    {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // Same null fallback as getAlarm: nothing stored gives an empty Favoris.
        Favoris obj =  gson.fromJson(getParam(FAVORIS),Favoris.class);
        if(obj==null)
            obj = new Favoris();
        return obj;
    }

    public void setFavoris(Favoris obj)
    {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        setParam(FAVORIS,gson.toJson(obj));
    }
    //endregion

    //region COOKIE_MESSAGE
    public void setCookieMessage()
    {
        setParam(COOKIE_MESSAGE,"1");
    }
    public boolean isCookieMessageDone()
    {
        // True only after setCookieMessage has stored "1"; nothing here resets it.
        return getParam(COOKIE_MESSAGE).equals("1");
    }
    //endregion

    //region GETSET ONGLET_ORDER_SELECTED
    public String getOngletOrderSelected()
    {
        String str = getParam(ONGLET_ORDER_SELECTED,"POPULAR");
        // A stored "TRENDING" is reported as "POPULAR", which is also the value when nothing is
        // stored.
        if(str.equals("TRENDING"))
            str="POPULAR";
        return str;
    }
    public void setOngletOrderSelected(String str)
    {
        setParam(ONGLET_ORDER_SELECTED,str);
    }
    //endregion

    @Override
    public String getIdentifiant(Context context)
    {
        // Adds "_v5" to whatever identifier the base class builds.
        return super.getIdentifiant(context)+"_v5";
    }
    //region GET/SET HISTORIC_CHANONS_ITUNES
    public List<ChansonITunes> getHistoricChanonsITunes()
    {
        Gson gson = new Gson();
        // The default is the JSON of an empty HistoricChansonsITunes, so an unset key parses to
        // that object's HISTORIC array.
        String defaultValue = gson.toJson(new HistoricChansonsITunes());
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list; the result can
        // be added to or shortened.
        return new ArrayList<>(Arrays.asList(gson.fromJson(getParam(HISTORIC_CHANSONS_ITUNES,defaultValue),HistoricChansonsITunes.class).HISTORIC));
    }

    public void setHistoricChanonsITunes(List<ChansonITunes> list)
    {
        HistoricChansonsITunes hist = new HistoricChansonsITunes();
        // The list is copied into the holder's array and the holder is serialized, the reverse of
        // the getter.
        hist.HISTORIC = list.toArray(new ChansonITunes[list.size()]);
        Gson gson = new Gson();
        setParam(HISTORIC_CHANSONS_ITUNES,gson.toJson(hist));
    }
    //endregion
}
