package com.jalretor.radiolib.objet;

/**
 * The alarm setting as stored.
 */
public class ObjAlarm {
}
