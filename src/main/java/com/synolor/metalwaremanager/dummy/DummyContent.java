/*
 * Holds the empty item type used by HomeFragment's listener interface.
 */
package com.synolor.metalwaremanager.dummy;

public class DummyContent {

    public static class DummyItem {
    }
}
