/*
 * Stand-in for the PlacePicker library (com.sucho.placepicker), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.sucho.placepicker;

/** The kind of map the picker shows. */
public enum MapType {
    NONE, NORMAL, SATELLITE, TERRAIN, HYBRID
}
