/*
 * Empties Glide's caches. The disk cache is cleared in doInBackground, because Glide refuses to
 * clear it on the main thread. The memory cache is cleared in onPostExecute, which runs on the
 * main thread as clearMemory requires.
 */
package app.content.upload;

import android.os.AsyncTask;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;
import com.bumptech.glide.Glide;

public final class GlideCacheTask extends AsyncTask<Void, Void, Void> {
    public GlideCacheTask(CreatePageActivity createPageActivity) {
        super();
        this.activity = createPageActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        Glide.get(this.activity).clearDiskCache();
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        Glide.get(this.activity).clearMemory();
    }

    public final CreatePageActivity activity;
}
