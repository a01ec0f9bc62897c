/*
 * Static helpers that append to a caller's StringBuilder, copy a field's text into a GET request's
 * query and inflate a layout.
 */
package common.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidnetworking.common.ANRequest;

/** Small string and view helpers shared by the screens that build requests and rows. */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * Changes the given builder and returns all of its contents, not just the two parts: a builder
     * holding "id=", with 7 and "&x", returns "id=7&x".
     */
    public static String concat(StringBuilder builder, Object first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Sends the text of the field as the query parameter named key. */
    public static void addText(EditText editText, ANRequest.GetRequestBuilder request, String key) {
        request.addQueryParameter(key, editText.getText().toString());
    }

    /**
     * Only group's context is used here; parent and attach decide where the view goes.
     */
    public static View inflate(ViewGroup group, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(group.getContext()).inflate(layout, parent, attach);
    }
}
