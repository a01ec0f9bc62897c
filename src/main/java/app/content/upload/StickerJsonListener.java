/*
 * Turns a JSON array of sticker descriptors from a network request into NoteDraft entries appended
 * to the activity's allStickers list. Each entry's 'sticker' value, with the './stickers/' prefix
 * removed, is checked against the given names of locally stored stickers. A match is resolved to
 * the file of that name in the sticker directory, and any other entry keeps the remote value. A
 * request error leaves the list untouched.
 */
package app.content.upload;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerJsonListener implements JSONArrayRequestListener {
    public final CreateImageActivity activity;
    public final ArrayList stickerNames;

    public StickerJsonListener(CreateImageActivity createImageActivity, ArrayList arrayList) {
        this.activity = createImageActivity;
        this.stickerNames = arrayList;
    }

    @Override // com.androidnetworking.interfaces.JSONArrayRequestListener
    public void onError(ANError anError) {
    }

    @Override // com.androidnetworking.interfaces.JSONArrayRequestListener
    public void onResponse(JSONArray jSONArray) {
        // Any exception ends processing silently, including a missing JSON field, a null array or
        // a null directory listing; entries added before the exception stay in the list.
        try {
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Stickers that are already stored locally are taken from the sticker directory
                    if (this.stickerNames.contains(jSONObject.getString("sticker").replace("./stickers/", ""))) {
                        File[] listFiles = this.activity.getStickerDirectory().listFiles();
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                // For example './stickers/cat.png' is compared as 'cat.png'; the
                                // local file path and the thumbnail are then stored with the flag
                                // true.
                                if (file.getName().equals(jSONObject.getString("sticker").replace("./stickers/", ""))) {
                                    ArrayList<NoteDraft> arrayList = this.activity.allStickers;
                                    String path = file.getPath();
                                    String string = jSONObject.getString("thumbnail");
                                    arrayList.add(new NoteDraft(path, string, true));
                                }
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        ArrayList<NoteDraft> arrayList2 = this.activity.allStickers;
                        String string2 = jSONObject.getString("sticker");
                        String string3 = jSONObject.getString("thumbnail");
                        // Stickers not stored locally keep the unmodified 'sticker' value and get
                        // the flag false.
                        arrayList2.add(new NoteDraft(string2, string3, false));
                    }
                }
                return;
            }
            throw new NullPointerException();
        } catch (Exception unused) {
        }
    }
}
