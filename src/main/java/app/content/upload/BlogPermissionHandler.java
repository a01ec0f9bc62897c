/*
 * Permission callback that, once granted, starts the cropper library's image picker from the blog
 * activity. Denial gets only the library's default handling.
 */
package app.content.upload;

import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.theartofdev.edmodo.cropper.CropImage;

public final class BlogPermissionHandler extends PermissionHandler {
    public final CreateBlogActivity activity;

    public BlogPermissionHandler(CreateBlogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        CropImage.startPickImageActivity(activity);
    }
}
