package com.milanix.objet;

import com.jalretor.radiolib.objet.UneRadio;

/**
 * The radio list as stored.
 */
public class JsonData {
    public UneRadio[] RADIOS;
}
