/*
 * Hosts a form for creating a community from a name, a description, a location, a private checkbox
 * and a thumbnail picked from the device. onViewCreated wires the views, starts a city lookup that
 * fills the location field and attaches the listeners. Tapping the thumbnail checks storage
 * permissions and opens an image chooser, whose result comes back in onActivityResult. There the
 * image is shown with Glide and the URI is handed to the PickiT instance, whose completion
 * callback stores a resized copy in imagePath. The create button's listener then reads imagePath
 * and isPrivate: a public community is uploaded as a multipart request, and a private one is
 * passed in a Bundle to a SelectFriendsFragment.
 */
package app.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.image.CityCallback;
import app.image.ImageUtils;

import com.galmerix.vukasocial.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.model.MultipartStringBody;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.view.ViewUtils;

/**
 * Implements the PickiT callbacks so the picker created in onCreateView reports the resolved file
 * path back to this fragment.
 */
public final class CreateCommunityFragment extends Fragment implements PickiTCallbacks {
    /**
     * Names the image view that the next chooser result goes to. It is set to "profile" just
     * before the chooser starts and reset to empty in onCreateView. It must never be null, because
     * onActivityResult calls hashCode on it.
     */
    public String pickTarget;
    /**
     * Created in onCreateView with this fragment as its callback; onActivityResult throws if it is
     * still null.
     */
    public PickiT picker;
    /**
     * Mirrors the private checkbox. The click listener uses it to choose between uploading now and
     * moving on to friend selection, and the upload sends it as privacy "1" or "0".
     */
    public boolean isPrivate;
    /**
     * Path of the resized thumbnail, written only by PickiTonCompleteListener. It stays null until
     * a pick completes, and the create button will not proceed while it is null. onCreateView does
     * not reset it, so an earlier path survives a re-created view.
     */
    public String imagePath;
    /**
     * Built in onCreateView; supplies the base URL, token and environment used by the upload.
     */
    public PrefsStore session;
    /**
     * Maps view ids to views found under getView(). onDestroyView empties it so views from a
     * destroyed layout are not handed out.
     */
    public HashMap viewCache;

    /**
     * Checks the cache first and searches the root view only on a miss. It returns null when the
     * fragment has no view yet, and caches nothing in that case, so a later call tries again. An
     * id that matches no view stores null, which the next call treats as a miss again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code of the image chooser
        if (requestCode == 1000 && resultCode == -1 && data != null) {
            // The content URI of the chosen image.
            Uri imageUri = data.getData();
            Context context;
            PickiT pickiT;
            // The switch on hashCode, followed by equals, picks a branch by string value. A hash
            // match with a different string, and any other value such as the empty string, drops
            // out to the default handling after the switch.
            switch(this.pickTarget.hashCode()) {
                case -1396342996:
                    if (this.pickTarget.equals("banner")) {
                        context = this.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        // A banner pick is only displayed, center-cropped. It is not passed to the
                        // picker, so imagePath is left unchanged.
                        Intrinsics.checkExpressionValueIsNotNull(((RequestBuilder) Glide.with(context).load(imageUri).transform(new CenterCrop())).into((ImageView) this.findCachedView(ResourceIds.bannerImage)), "Glide.with(context!!)\n  \u2026       .into(bannerImage)");
                        return;
                    }
                    break;
                case -309425751:
                    if (this.pickTarget.equals("profile")) {
                        context = this.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        ((RequestBuilder) Glide.with(context).load(imageUri).circleCrop()).into((ImageView) this.findCachedView(ResourceIds.upLoadImageThumb));
                        // The resolved path comes back through PickiTonCompleteListener, which is
                        // the only place imagePath is set.
                        pickiT = this.picker;
                        if (pickiT == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pickiT");
                            throw null;
                        }

                        pickiT.getPath(imageUri, Build.VERSION.SDK_INT);
                        return;
                    }
            }

            // Any target other than banner or profile is handled exactly like a profile pick: the
            // image is shown circle-cropped in the thumbnail and resolved to a path.
            context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ((RequestBuilder) Glide.with(context).load(imageUri).circleCrop()).into((ImageView) this.findCachedView(ResourceIds.upLoadImageThumb));
            pickiT = this.picker;
            if (pickiT == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickiT");
                throw null;
            }

            pickiT.getPath(imageUri, Build.VERSION.SDK_INT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }

        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // The session and picker are recreated, and isPrivate and pickTarget are reset, each time
        // the view is created, so a new view starts as a public form with no pending target.
        this.session = new PrefsStore(context);
        this.isPrivate = false;
        this.pickTarget = "";
        Context pickerContext = this.getContext();
        // The picker keeps this fragment as its callback target.
        this.picker = new PickiT(pickerContext, this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.create_community_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // marks the lifecycle call as handled
        super.onDestroyView();
        // Dropping the cached views makes findCachedView look them up again in the next layout.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Wires up the form. The city request uses the base URL stored under "baseurl" in the "GALMERIX"
     * preferences.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }

        // These views are found directly rather than through findCachedView, and several are
        // checked for null before use.
        TextInputEditText communityName = (TextInputEditText) view.findViewById(ResourceIds.communityName);
        TextInputEditText communityDesc = (TextInputEditText) view.findViewById(ResourceIds.communityDesc);
        CheckBox privateBox = (CheckBox) view.findViewById(ResourceIds.btnPrivet);
        ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.creatingProgress);
        EditText location = (EditText) view.findViewById(ResourceIds.communityLocation);
        Intrinsics.checkExpressionValueIsNotNull(location, "communityLocation");
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("GALMERIX", 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ctx.getSharedPreferences\u2026US\",Context.MODE_PRIVATE)");
        sharedPreferences.edit();
        // A single-element holder for a city string that is passed to CityCallback together with
        // the location field.
        String[] baseCity = new String[]{""};
        // The URL is the stored base URL with the script name appended. For example, a base of
        // "X/" gives "X/getCity.py". With no base stored, the empty default leaves only
        // "getCity.py".
        ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(sharedPreferences.getString("baseurl", ""), "getCity.py"));
        ANRequest request = new ANRequest<>(getBuilder);
        CityCallback cityCallback = new CityCallback(baseCity, location);
        // The request is set up by writing the response type and listener fields directly and is
        // then queued. The JSON array reply goes to CityCallback.
        request.mResponseType = ResponseType.JSON_ARRAY;
        request.mJSONArrayRequestListener = cityCallback;
        ANRequestQueue.getInstance().addRequest(request);

        if (progressBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The progress bar stays hidden until a public submission starts.
        ViewUtils.hide(progressBar);
        ImageView thumbnail = (ImageView) view.findViewById(ResourceIds.upLoadImageThumb);
        if (thumbnail == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The chooser opens only after both storage permissions are granted.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                Permissions.check(CreateCommunityFragment.this.getActivity(), permissions, null, null, new PermissionHandler() {

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        if (context == null) {
                            Intrinsics.checkNotNullParameter(context, "context");
                            throw null;
                        }
                        if (deniedPermissions == null) {
                            Intrinsics.checkNotNullParameter(deniedPermissions, "deniedPermissions");
                            throw null;
                        }
                        // On denial the library's own handling runs first, then a short toast
                        // (duration 0) reports the rejection.
                        super.onDenied(context, deniedPermissions);
                        Toast.makeText(CreateCommunityFragment.this.getActivity(), CreateCommunityFragment.this.getString(R.string.error_permission_rejected), 0).show();
                    }

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        // The target is set before the chooser starts so that onActivityResult
                        // routes the result to the thumbnail.
                        CreateCommunityFragment.this.pickTarget = "profile";
                        CreateCommunityFragment.this.startActivityForResult(Intent.createChooser(intent, CreateCommunityFragment.this.getString(R.string.select_picture)), 1000);
                    }
                });
            }
        });
        // Looked up by R.id.button. The checkbox listener relabels it, and the submit flow hides
        // it and shows it again.
        Button createButton = (Button) view.findViewById(R.id.button);
        if (privateBox == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        privateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A private community is labelled "next" because that path opens friend selection
                // instead of creating the community at once.
                CreateCommunityFragment.this.isPrivate = isChecked;
                Button button;
                if (isChecked) {
                    button = createButton;
                    Intrinsics.checkExpressionValueIsNotNull(button, "createCommunity");
                    button.setText(CreateCommunityFragment.this.getString(R.string.next));
                } else {
                    button = createButton;
                    Intrinsics.checkExpressionValueIsNotNull(button, "createCommunity");
                    button.setText(CreateCommunityFragment.this.getString(R.string.create));
                }

            }
        });
        if (createButton == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // All inputs go to a single listener object, so its response callback can restore the
        // button and show messages on the same root view.
        createButton.setOnClickListener(new CreateCommunityFragment.CreateCommunityClickListener(this, communityName, communityDesc, progressBar, createButton, location, view));
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    @Override
    public void PickiTonStartListener() {
    }

    @Override
    public void PickiTonCompleteListener(String imagePath, boolean oldPath, boolean oldUri, boolean it, String fileName) {
        // Throws if the fragment is detached when the picker reports back, even when the path is
        // null.
        Activity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "activity!!.applicationContext");
        // oldPath, oldUri, it and fileName are ignored. A null path leaves imagePath as it was.
        if (imagePath == null) {
            return;
        }

        // The picked file is passed to ImageUtils with bounds of 768 and 1024, and the path it
        // returns becomes the upload thumbnail.
        this.imagePath = ImageUtils.resizeImageFile(applicationContext, imagePath, 768.0F, 1024.0F);
    }

    public CreateCommunityFragment() {
        // Starts as empty rather than null, since onActivityResult calls hashCode on it.
        this.pickTarget = "";
    }

    /**
     * Checks the form on each click and either uploads a public community or forwards a private
     * one to friend selection. It holds the views so its response callback can reset them.
     */
    public static final class CreateCommunityClickListener implements View.OnClickListener {
        public final CreateCommunityFragment fragment;
        public final TextInputEditText communityName;
        public final TextInputEditText communityDesc;
        public final ProgressBar progressBar;
        public final Button button;
        public final EditText location;
        public final View view;

        @Override
        public final void onClick(View clicked) {
            Snackbar snackbar;
            // Both branches need a non-null imagePath, a name that is not exactly empty, and a
            // description that is non-empty with a trimmed length under 240. If any check fails,
            // control falls through to the error reporting after the nested checks.
            if (!this.fragment.isPrivate) {
                if (this.fragment.imagePath != null) {
                    AppCompatEditText nameInput = this.communityName;
                    if (nameInput == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Only the exactly empty string is rejected, so a name made only of spaces
                    // passes.
                    if (!Intrinsics.areEqual(String.valueOf(nameInput.getText()), "")) {
                        AppCompatEditText descInput = this.communityDesc;
                        if (descInput == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        // For example, a 239-character description passes and a 240-character one
                        // does not. Trailing spaces do not count here.
                        if (!Intrinsics.areEqual(String.valueOf(descInput.getText()), "")
                                && String.valueOf(descInput.getText()).trim().length() < 240) {
                            // The button is hidden during the upload so it cannot be pressed
                            // twice. The response callback shows it again.
                            ViewUtils.show(this.progressBar);
                            ViewUtils.hide(this.button);
                            PrefsStore session = this.fragment.session;
                            if (session == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Uses the same base URL plus script name scheme as the city lookup,
                            // but takes the base from the session.
                            String url = Intrinsics.stringPlus(session.getBaseUrl(), "createCommunity.py");
                            ANRequest.MultiPartBuilder multipartBuilder = new ANRequest.MultiPartBuilder<>(url);
                            String thumbnailPath = this.fragment.imagePath;
                            if (thumbnailPath == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // The uploaded file is the resized copy stored in imagePath, not the
                            // original pick.
                            multipartBuilder.addMultipartFile("thumbnail", new File(thumbnailPath));
                            multipartBuilder.mMultiPartParameterMap.put("communityName", new MultipartStringBody(String.valueOf(this.communityName.getText()), null));
                            multipartBuilder.mMultiPartParameterMap.put("description", new MultipartStringBody(String.valueOf(this.communityDesc.getText()), null));
                            EditText locationInput = this.location;
                            if (locationInput == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            multipartBuilder.mMultiPartParameterMap.put("location", new MultipartStringBody(locationInput.getText().toString(), null));
                            // Tags are always sent empty.
                            multipartBuilder.mMultiPartParameterMap.put("tags", new MultipartStringBody("", null));
                            multipartBuilder.addMultipartParameter("ecosystem", session.getEnv());
                            // This branch runs only when isPrivate is false, so privacy is always
                            // "0" here.
                            multipartBuilder.mMultiPartParameterMap.put("privacy", new MultipartStringBody(this.fragment.isPrivate ? "1" : "0", null));
                            multipartBuilder.mMultiPartParameterMap.put("token", new MultipartStringBody(session.getToken(), null));
                            ANRequest request = new ANRequest<>(multipartBuilder);
                            CreateCommunityResponseCallback callback = new CreateCommunityResponseCallback(this);
                            request.mResponseType = ResponseType.STRING;
                            request.mStringRequestListener = callback;
                            // Returns as soon as the request is queued. The outcome is handled in
                            // CreateCommunityResponseCallback.
                            ANRequestQueue.getInstance().addRequest(request);
                            return;
                        }
                    }
                }

                AppCompatEditText descInput = this.communityDesc;
                if (descInput == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // This check uses the untrimmed length. A description of 235 characters plus 10
                // trailing spaces passes the trimmed check above, but if another field failed it
                // is reported here as too long, with a field error and no snackbar.
                if (String.valueOf(descInput.getText()).length() >= 240) {
                    descInput.setError(this.fragment.getString(R.string.max_240_char_msg));
                    return;
                }

                // Otherwise one generic message covers a missing image, an empty name and an empty
                // description.
                snackbar = Snackbar.make(this.view, this.fragment.getString(R.string.fill_up_all_msg), -1);
            } else {
                if (this.fragment.imagePath != null) {
                    AppCompatEditText nameInput = this.communityName;
                    if (nameInput == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    if (!Intrinsics.areEqual(String.valueOf(nameInput.getText()), "")) {
                        AppCompatEditText descInput = this.communityDesc;
                        if (descInput == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        if (!Intrinsics.areEqual(String.valueOf(descInput.getText()), "")
                                && String.valueOf(descInput.getText()).trim().length() < 240) {
                            // A private community is not created here. The form values go in a
                            // Bundle to SelectFriendsFragment, keyed "imagepath", "name", "desc"
                            // and "location".
                            Bundle bundle = new Bundle();
                            bundle.putString("imagepath", this.fragment.imagePath);
                            bundle.putString("name", String.valueOf(this.communityName.getText()));
                            bundle.putString("desc", String.valueOf(this.communityDesc.getText()));
                            EditText locationInput = this.location;
                            if (locationInput == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            bundle.putString("location", locationInput.getText().toString());
                            Fragment nextFragment = new SelectFriendsFragment();
                            nextFragment.setArguments(bundle);
                            FragmentActivity activity = this.fragment.getActivity();
                            if (activity == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            if (fragmentManager == null) {
                                throw null;
                            }
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The next fragment is added over parentFrame instead of replacing
                            // this one, so the form stays beneath it. No back stack entry is
                            // recorded.
                            transaction.add(R.id.parentFrame, nextFragment);
                            transaction.commit();
                            return;
                        }
                    }
                }

                AppCompatEditText descInput = this.communityDesc;
                if (descInput == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (String.valueOf(descInput.getText()).length() >= 240) {
                    descInput.setError(this.fragment.getString(R.string.max_240_char_msg));
                    return;
                }

                // Unlike the public branch, a missing image gets its own message here.
                if (this.fragment.imagePath == null) {
                    snackbar = Snackbar.make(this.view, this.fragment.getString(R.string.add_image), -1);
                } else {
                    snackbar = Snackbar.make(this.view, this.fragment.getString(R.string.fill_up_all_msg), -1);
                }
            }

            // Duration -1 is Snackbar.LENGTH_SHORT.
            snackbar.show();
        }

        public CreateCommunityClickListener(CreateCommunityFragment fragment, TextInputEditText communityName, TextInputEditText communityDesc, ProgressBar progressBar, Button button, EditText location, View view) {
            this.fragment = fragment;
            this.communityName = communityName;
            this.communityDesc = communityDesc;
            this.progressBar = progressBar;
            this.button = button;
            this.location = location;
            this.view = view;
        }

        /**
         * Handles the server's reply to the upload, using the click listener's views and fragment.
         */
        public static final class CreateCommunityResponseCallback implements StringRequestListener {
            public final CreateCommunityFragment.CreateCommunityClickListener clickListener;

            @Override
            public void onResponse(String response) {
                if (response == null) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    throw null;
                }

                // Success means the case-sensitive substring "true" appears anywhere in the body.
                if (StringsKt.contains(response, "true", false)) {
                    ViewUtils.hide(this.clickListener.progressBar);
                    ViewUtils.show(this.clickListener.button);
                    Snackbar.make(this.clickListener.view, this.clickListener.fragment.getString(R.string.community_created_msg), -1).show();
                    Activity activity = this.clickListener.fragment.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Finishing the hosting activity closes the form once the community is
                    // created.
                    activity.finish();
                } else {
                    ViewUtils.hide(this.clickListener.progressBar);
                    // Visibility 0 is View.VISIBLE, which makes the button visible again so the
                    // user can retry.
                    this.clickListener.button.setVisibility(0);
                    Snackbar.make(this.clickListener.view, this.clickListener.fragment.getString(R.string.try_again_msg), -1).show();
                }

            }

            @Override
            public void onError(ANError anError) {
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");
                    throw null;
                }

                ViewUtils.hide(this.clickListener.progressBar);
                ViewUtils.show(this.clickListener.button);
                // The error message is appended directly after the localized text, with no
                // separator.
                Snackbar.make(this.clickListener.view, this.clickListener.fragment.getString(R.string.something_went_wrong_msg) + anError.getMessage(), -1).show();
            }

            public CreateCommunityResponseCallback(CreateCommunityFragment.CreateCommunityClickListener clickListener) {
                this.clickListener = clickListener;
            }
        }
    }
}
