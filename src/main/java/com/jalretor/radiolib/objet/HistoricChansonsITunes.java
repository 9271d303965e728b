package com.jalretor.radiolib.objet;

/**
 * The iTunes song history as stored; empty by default.
 */
public class HistoricChansonsITunes {
    public ChansonITunes[] HISTORIC = new ChansonITunes[0];
}
