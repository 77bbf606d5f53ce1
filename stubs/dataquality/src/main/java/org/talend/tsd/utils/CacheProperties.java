package org.talend.tsd.utils;

/** Stand-in of the dictionary cache settings; the stand-in keeps no cache. */
public class CacheProperties {
}
