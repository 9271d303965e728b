package com.milanix.objet;

/**
 * The favourites as stored.
 */
public class Favoris {
}
