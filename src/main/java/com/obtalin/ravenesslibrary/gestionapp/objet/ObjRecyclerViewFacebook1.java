package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * Native Audience Network ad item of the mediation numbered 1.
 */
public class ObjRecyclerViewFacebook1 extends ObjRecyclerViewAbstract {
}
