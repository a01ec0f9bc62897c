package app.location.settings;

/**
 * Reports true on success without inspecting the result. A null callback is skipped.
 */
public final class LocationSuccessListener<TResult> implements b.k.a.c.o.e {
  public final LocationSettings.ResultCallback callback;

  @Override
  public void b(Object result) {
    b.k.a.c.i.e it = (b.k.a.c.i.e)result;
    if (callback != null) {
        callback.onResult(true);
    }
  }

  public LocationSuccessListener(LocationSettings.ResultCallback callback) {
    this.callback = callback;
  }
}
