package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * Native Audience Network ad item of the mediation numbered 2.
 */
public class ObjRecyclerViewFacebook2 extends ObjRecyclerViewAbstract {
}
