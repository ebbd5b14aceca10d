package com.dorvirel.doodleteris;

/** Attribute value definitions.
*/
public final class R$attr {
}
