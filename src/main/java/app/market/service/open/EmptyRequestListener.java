/*
 * String request listener whose callbacks do nothing, for requests whose response and errors are
 * both ignored.
 */
package app.market.service.open;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.error.ANError;

public final class EmptyRequestListener implements StringRequestListener {
    @Override
    public void onError(ANError error) {
    }

    @Override
    public void onResponse(String response) {
    }
}
