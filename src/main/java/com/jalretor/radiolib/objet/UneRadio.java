package com.jalretor.radiolib.objet;

/**
 * A radio of the stored list.
 */
public class UneRadio {
    public String NOM;
}
