package mediapicker;

import android.content.Context;
import android.net.Uri;

import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;

/** PickiT under the app's name: resolves a picked uri to a file and reports it to the callback. */
public final class MediaPicker {

    private final PickiT pickiT;

    public MediaPicker(Context context, MediaPickerCallback callback) {
        pickiT = new PickiT(context, new PickiTCallbacks() {
            @Override
            public void PickiTonStartListener() {
                callback.onStartListener();
            }

            @Override
            public void PickiTonProgressUpdate(int progress) {
                callback.onProgressUpdate(progress);
            }

            @Override
            public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
                    boolean wasSuccessful, String reason) {
                callback.onCompleteListener(path, wasDriveFile, wasUnknownProvider, wasSuccessful, reason);
            }
        });
    }

    public void resolvePath(Uri uri, int sdkVersion) {
        pickiT.getPath(uri, sdkVersion);
    }
}
