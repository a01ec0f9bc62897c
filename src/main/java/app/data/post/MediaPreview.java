/*
 * Holds one block of a post being composed: its kind, its text, its image and video paths, and the
 * views it is shown in. The constructor decodes the image file and builds the video thumbnail
 * immediately, so both bitmaps exist as soon as the object does.
 */
package app.data.post;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPreview {
    public int id;
    public final String name;
    public final String description;
    public int position;
    public String label;
    public String tagText;
    public String linkText;
    public String caption;
    public int selectedIndex;
    public int count;
    public int mode;
    public final String imagePath;
    public final String videoPath;
    public View view;
    public View overlayView;
    public final Bitmap imageBitmap;
    public final Bitmap videoThumbnail;

    /** The kind of block: "text", "image", "video" or "map". */
    public String getName() {
        return name;
    }

    /**
     * imagePath and videoPath must be non-null, with an empty string meaning no file; name and
     * description are not checked. Decoding runs on the caller's thread.
     */
    public MediaPreview(int id,String name,String description,String imagePath, String videoPath){
        if (imagePath == null) {
            Intrinsics.checkNotNullParameter(imagePath, "imagePath");
            throw null;
        } else if (videoPath == null) {
            Intrinsics.checkNotNullParameter(videoPath, "videoPath");
            throw null;
        }
        this.id=id;
        this.name=name;
        this.description=description;
        this.caption="";
        this.imagePath=imagePath;
        this.videoPath=videoPath;
        // An empty imagePath hands decodeFile null instead of a path, and imageBitmap ends up
        // null, as it does for any file BitmapFactory cannot decode.
        this.imageBitmap= BitmapFactory.decodeFile(!Intrinsics.areEqual(imagePath,"") ? this.imagePath : null);
        // An empty videoPath is passed through as empty; createVideoThumbnail returns null when it
        // cannot read a frame.
        this.videoThumbnail= ThumbnailUtils.createVideoThumbnail((Intrinsics.areEqual(this.videoPath,"") ?  "" : this.videoPath ),2);
        // caption, tagText and linkText start empty; label, view and overlayView start null, and
        // every int except id starts at 0.
        this.tagText="";
        this.linkText="";
    }
}
