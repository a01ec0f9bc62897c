/*
 * Stand-in for the ReactButton library (com.amrdeveloper.reactbutton), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.amrdeveloper.reactbutton;

/** A reaction a ReactButton can show: its text, text colour ("#rrggbb") and icon drawable id. */
public class Reaction {
    final String reactText;
    final String reactTextColor;
    final int reactIconId;

    public Reaction(String reactText, String reactTextColor, int reactIconId) {
        this.reactText = reactText;
        this.reactTextColor = reactTextColor;
        this.reactIconId = reactIconId;
    }
}
