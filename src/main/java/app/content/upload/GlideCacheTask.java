package app.content.upload;

import android.os.AsyncTask;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

/**
 * The first call runs on a worker thread. The second runs on the main thread and only after the
 * first has finished.
 */
public final class GlideCacheTask extends AsyncTask<Void, Void, Void> {
    public GlideCacheTask(CreatePageActivity createPageActivity) {
        super();
        this.activity = createPageActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        b.e.a.b_2.d(this.activity).b();
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        b.e.a.b_2.d(this.activity).c();
    }

    public final CreatePageActivity activity;
}
