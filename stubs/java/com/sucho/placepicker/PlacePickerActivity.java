/*
 * Stand-in for the PlacePicker library (com.sucho.placepicker), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library: in
 * place of a map to drag, it shows the starting point's latitude and longitude to edit.
 */
package com.sucho.placepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Picks a place. Started with INITIAL_LATITUDE_INTENT and INITIAL_LONGITUDE_INTENT (doubles);
 * "Select this location" ends it with RESULT_OK and the {@link AddressData} of the two fields in
 * ADDRESS_INTENT. The other extras (colours, marker, map style and type) only dress the real
 * library's map and are not read here.
 */
public class PlacePickerActivity extends Activity {

    public static final String INITIAL_LATITUDE_INTENT = "INITIAL_LATITUDE_INTENT";
    public static final String INITIAL_LONGITUDE_INTENT = "INITIAL_LONGITUDE_INTENT";
    public static final String ADDRESS_INTENT = "ADDRESS_INTENT";

    private EditText latitude;
    private EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        latitude = coordinate(getIntent().getDoubleExtra(INITIAL_LATITUDE_INTENT, 0));
        longitude = coordinate(getIntent().getDoubleExtra(INITIAL_LONGITUDE_INTENT, 0));
        Button select = new Button(this);
        select.setText("Select this location");
        select.setOnClickListener(view -> select());
        layout.addView(latitude);
        layout.addView(longitude);
        layout.addView(select);
        setContentView(layout);
    }

    private EditText coordinate(double value) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        field.setText(String.valueOf(value));
        return field;
    }

    private void select() {
        try {
            // Any number is accepted, so a latitude outside -90 to 90 or a longitude outside -180
            // to 180 comes back as typed, which the library's map cannot yield.
            AddressData place = new AddressData(Double.parseDouble(latitude.getText().toString()),
                    Double.parseDouble(longitude.getText().toString()));
            setResult(RESULT_OK, new Intent().putExtra(ADDRESS_INTENT, place));
            finish();
        } catch (NumberFormatException e) {
            latitude.setError("Latitude and longitude are numbers");
        }
    }
}
