/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/** A RemoteException from the map, rethrown unchecked. */
public final class RuntimeRemoteException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
