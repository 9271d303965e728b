package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * A list item that carries a loaded native ad.
 */
public abstract class ObjRecyclerViewAbstract {
    public Object adNative;
}
