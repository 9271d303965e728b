package com.jalretor.radiolib.objet;

/**
 * A song of the iTunes history.
 */
public class ChansonITunes {
}
