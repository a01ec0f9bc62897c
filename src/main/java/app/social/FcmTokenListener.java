package app.social;

public final class FcmTokenListener<TResult> implements b.k.a.c.o.e {
    public final z.o.c.m tokenHolder;

    public FcmTokenListener(z.o.c.m tokenHolder) {
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void b(Object obj) {
        b.k.c.o.a instanceIdResult = (b.k.c.o.a) obj;
        z.o.c.m objectRef = tokenHolder;
        z.o.c.h.b(instanceIdResult, "instanceIdResult");
        String token = instanceIdResult.a();
        z.o.c.h.b(token, "instanceIdResult.token");
        // Stores the instance-ID token in the holder's field e, where the holder's owner can read
        // it after this callback.
        objectRef.e = token;
    }
}
