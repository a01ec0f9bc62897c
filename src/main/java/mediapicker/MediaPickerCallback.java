package mediapicker;

/** What MediaPicker tells about each file it resolves (PickiT's callbacks under the app's names). */
public interface MediaPickerCallback {

    void onStartListener();

    void onProgressUpdate(int currentPercentage);

    void onCompleteListener(String filePath, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);
}
