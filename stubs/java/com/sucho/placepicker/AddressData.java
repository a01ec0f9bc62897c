/*
 * Stand-in for the PlacePicker library (com.sucho.placepicker), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.sucho.placepicker;

import android.os.Parcel;
import android.os.Parcelable;

/** The place picked: its latitude and longitude. Sent back as the picker's ADDRESS_INTENT extra. */
public final class AddressData implements Parcelable {

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in.readDouble(), in.readDouble());
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };

    /**
     * Only the coordinates are kept here, while the library's AddressData also carries the address
     * list found for the place.
     */
    private final double latitude;
    private final double longitude;

    public AddressData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
