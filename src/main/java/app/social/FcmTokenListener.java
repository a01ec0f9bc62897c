/*
 * Success callback for a Firebase instance-ID lookup: it writes the returned token into a shared
 * Ref.ObjectRef so the code holding that reference can read it once the task succeeds. A null
 * result or null token throws before the holder is changed.
 */
package app.social;

import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.iid.InstanceIdResult;
import kotlin.jvm.internal.Ref;
import com.google.android.gms.tasks.OnSuccessListener;

public final class FcmTokenListener<TResult> implements OnSuccessListener {
    public final Ref.ObjectRef tokenHolder;

    public FcmTokenListener(Ref.ObjectRef tokenHolder) {
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void onSuccess(Object obj) {
        InstanceIdResult instanceIdResult = (InstanceIdResult) obj;
        Ref.ObjectRef objectRef = tokenHolder;
        Intrinsics.checkExpressionValueIsNotNull(instanceIdResult, "instanceIdResult");
        String token = instanceIdResult.getToken();
        Intrinsics.checkExpressionValueIsNotNull(token, "instanceIdResult.token");
        objectRef.element = token;
    }
}
