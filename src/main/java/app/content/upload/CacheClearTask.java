/*
 * Clears Glide's image caches for the given activity in two steps. The disk cache is cleared in
 * doInBackground on the AsyncTask worker thread. The memory cache is cleared afterwards in
 * onPostExecute, which runs on the main thread only after the disk clear has returned.
 */
package app.content.upload;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

public final class CacheClearTask extends AsyncTask<Void, Void, Void> {
    public final CreateImageActivity imageActivity;

    public CacheClearTask(CreateImageActivity createImageActivity) {
        this.imageActivity = createImageActivity;
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void[] params) {
        Glide.get(this.imageActivity).clearDiskCache();
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Void result) {
        Glide.get(this.imageActivity).clearMemory();
    }
}
