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

/**
 * Form for creating a community. A public community is uploaded straight away; a private one
 * passes its fields on to SelectFriendsFragment instead. Both paths need a picked image, a name
 * and a description.
 */
public final class CreateCommunityFragment extends Fragment implements b.n.a.c {
    public String pickTarget;
    public b.n.a.b_2 picker;
    public boolean isPrivate;
    public String imagePath;
    public PrefsStore session;
    public HashMap viewCache;

    /**
     * Caches views by id. Without a root view nothing is looked up or cached. A null lookup is
     * stored, but a null entry counts as a miss, so it is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.K;
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Handles only a successful chooser result with data; -1 is Activity.RESULT_OK.
     */
    @Override
    public void T(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code of the image chooser
        if (requestCode == 1000 && resultCode == -1 && data != null) {
            Uri imageUri = data.getData();
            Context context;
            b.n.a.b_2 pickiT;
            // Each hash case is rechecked with equals, since different strings can share a hash.
            // Any target other than "banner", including "", takes the same path as "profile".
            switch(this.pickTarget.hashCode()) {
                case -1396342996:
                    if (this.pickTarget.equals("banner")) {
                        context = this.x();
                        if (context == null) {
                            z.o.c.h.g();
                            throw null;
                        }

                        // A banner only fills the banner view and returns. It is not passed to the
                        // picker, so imagePath is left as it was.
                        z.o.c.h.b(((b.e.a.h) b.e.a.b_2.g(context).n(imageUri).p(new b.e.a.m.w.c.i(), true)).w((ImageView) this.findCachedView(ResourceIds.bannerImage)), "Glide.with(context!!)\n  \u2026       .into(bannerImage)");
                        return;
                    }
                    break;
                case -309425751:
                    if (this.pickTarget.equals("profile")) {
                        context = this.x();
                        if (context == null) {
                            z.o.c.h.g();
                            throw null;
                        }

                        ((b.e.a.h) b.e.a.b_2.g(context).n(imageUri).q(b.e.a.m.w.c.m.b_4, new b.e.a.m.w.c.k())).w((ImageView) this.findCachedView(ResourceIds.upLoadImageThumb));
                        // imagePath is assigned only in y, so it does not change here.
                        pickiT = this.picker;
                        if (pickiT == null) {
                            z.o.c.h.i("pickiT");
                            throw null;
                        }

                        pickiT.e(imageUri, Build.VERSION.SDK_INT);
                        return;
                    }
            }

            context = this.x();
            if (context == null) {
                z.o.c.h.g();
                throw null;
            }

            ((b.e.a.h) b.e.a.b_2.g(context).n(imageUri).q(b.e.a.m.w.c.m.b_4, new b.e.a.m.w.c.k())).w((ImageView) this.findCachedView(ResourceIds.upLoadImageThumb));
            pickiT = this.picker;
            if (pickiT == null) {
                z.o.c.h.i("pickiT");
                throw null;
            }

            pickiT.e(imageUri, Build.VERSION.SDK_INT);
        }

    }

    /**
     * Builds the session and picker each time the view is created and resets the form state, so a
     * recreated view starts as public with no pick target.
     */
    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            z.o.c.h.h("inflater");
            throw null;
        }

        Context context = this.x();
        if (context == null) {
            z.o.c.h.g();
            throw null;
        }

        z.o.c.h.b(context, "context!!");
        this.session = new PrefsStore(context);
        this.isPrivate = false;
        this.pickTarget = "";
        Context pickerContext = this.x();
        this.picker = new b.n.a.b_2(pickerContext, this);
        return inflater.inflate(R.layout.create_community_layout, container, false);
    }

    /**
     * The cached views belong to the view being destroyed; without clearing, a later view would
     * get stale ones.
     */
    @Override
    public void e0() {
        // marks the lifecycle call as handled
        this.I = true;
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
    public void w0(View view, Bundle savedInstanceState) {
        if (view == null) {
            z.o.c.h.h("view");
            throw null;
        }

        TextInputEditText communityName = (TextInputEditText) view.findViewById(ResourceIds.communityName);
        TextInputEditText communityDesc = (TextInputEditText) view.findViewById(ResourceIds.communityDesc);
        CheckBox privateBox = (CheckBox) view.findViewById(ResourceIds.btnPrivet);
        ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.creatingProgress);
        EditText location = (EditText) view.findViewById(ResourceIds.communityLocation);
        z.o.c.h.b(location, "communityLocation");
        Context context = this.x();
        if (context == null) {
            z.o.c.h.g();
            throw null;
        }

        z.o.c.h.b(context, "context!!");
        SharedPreferences sharedPreferences = context.getSharedPreferences("GALMERIX", 0);
        z.o.c.h.b(sharedPreferences, "ctx.getSharedPreferences\u2026US\",Context.MODE_PRIVATE)");
        sharedPreferences.edit();
        // One-element array so the callback can write the city back into it.
        String[] baseCity = new String[]{""};
        b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(z.o.c.h.f(sharedPreferences.getString("baseurl", ""), "getCity.py"));
        b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
        CityCallback cityCallback = new CityCallback(baseCity, location);
        request.g_3 = b.d.a.h.JSON_ARRAY;
        request.z = cityCallback;
        b.d.f.a.b().a(request);

        if (progressBar == null) {
            z.o.c.h.g();
            throw null;
        }

        t.w.u_2.j0(progressBar);
        ImageView thumbnail = (ImageView) view.findViewById(ResourceIds.upLoadImageThumb);
        if (thumbnail == null) {
            z.o.c.h.g();
            throw null;
        }

        // Storage permissions are requested on every tap; the chooser opens only once they are
        // granted.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                b.t.a.a.b_2.b(CreateCommunityFragment.this.p(), permissions, null, null, new b.t.a.a.a() {

                    @Override
                    public void a(Context context, ArrayList<String> deniedPermissions) {
                        if (context == null) {
                            z.o.c.h.h("context");
                            throw null;
                        }
                        if (deniedPermissions == null) {
                            z.o.c.h.h("deniedPermissions");
                            throw null;
                        }
                        super.a(context, deniedPermissions);
                        Toast.makeText(CreateCommunityFragment.this.p(), CreateCommunityFragment.this.L(R.string.error_permission_rejected), 0).show();
                    }

                    @Override
                    public void b() {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        // Set before launching so that T loads the result into the profile
                        // thumbnail and hands it to the picker.
                        CreateCommunityFragment.this.pickTarget = "profile";
                        // This request code must match the 1000 that T checks.
                        CreateCommunityFragment.this.startActivityForResult(Intent.createChooser(intent, CreateCommunityFragment.this.L(R.string.select_picture)), 1000);
                    }
                });
            }
        });
        Button createButton = (Button) view.findViewById(R.id.button);
        if (privateBox == null) {
            z.o.c.h.g();
            throw null;
        }

        // Private communities go on to friend selection, so the button reads "next" instead of
        // "create".
        privateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CreateCommunityFragment.this.isPrivate = isChecked;
                Button button;
                if (isChecked) {
                    button = createButton;
                    z.o.c.h.b(button, "createCommunity");
                    button.setText(CreateCommunityFragment.this.L(R.string.next));
                } else {
                    button = createButton;
                    z.o.c.h.b(button, "createCommunity");
                    button.setText(CreateCommunityFragment.this.L(R.string.create));
                }

            }
        });
        if (createButton == null) {
            z.o.c.h.g();
            throw null;
        }

        // The listener reads isPrivate and imagePath when clicked, not when it is set up.
        createButton.setOnClickListener(new CreateCommunityFragment.CreateCommunityClickListener(this, communityName, communityDesc, progressBar, createButton, location, view));
    }

    @Override
    public void l(int progress) {
    }

    @Override
    public void t() {
    }

    /**
     * Stores a resized copy of the picked file, using 768 and 1024 as the size arguments. This is
     * the only place imagePath is set, so the create button rejects the form until this has run.
     */
    @Override
    public void y(String imagePath, boolean oldPath, boolean oldUri, boolean it, String fileName) {
        Activity activity = this.p();
        if (activity == null) {
            z.o.c.h.g();
            throw null;
        }

        z.o.c.h.b(activity, "activity!!");
        Context applicationContext = activity.getApplicationContext();
        z.o.c.h.b(applicationContext, "activity!!.applicationContext");
        if (imagePath == null) {
            z.o.c.h.g();
            throw null;
        }

        this.imagePath = ImageUtils.resizeImageFile(applicationContext, imagePath, 768.0F, 1024.0F);
    }

    /**
     * pickTarget starts as "" so that T can hash it even before c0 runs.
     */
    public CreateCommunityFragment() {
        this.pickTarget = "";
    }

    /**
     * Validates the form on click. It accepts only an image, a name that is not exactly "", and a
     * description that is not "" and whose trimmed length is under 240. A name made of spaces
     * therefore passes.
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
            if (!this.fragment.isPrivate) {
                if (this.fragment.imagePath != null) {
                    AppCompatEditText nameInput = this.communityName;
                    if (nameInput == null) {
                        z.o.c.h.g();
                        throw null;
                    }

                    if (!z.o.c.h.a(String.valueOf(nameInput.getText()), "")) {
                        AppCompatEditText descInput = this.communityDesc;
                        if (descInput == null) {
                            z.o.c.h.g();
                            throw null;
                        }

                        // For example, 239 characters pass, while 240 fail here and get the length
                        // error below. Spaces are trimmed first, so 230 characters plus 20
                        // trailing spaces still pass.
                        if (!z.o.c.h.a(String.valueOf(descInput.getText()), "")
                                && String.valueOf(descInput.getText()).trim().length() < 240) {
                            t.w.u_2.Y0(this.progressBar);
                            t.w.u_2.j0(this.button);
                            PrefsStore session = this.fragment.session;
                            if (session == null) {
                                z.o.c.h.g();
                                throw null;
                            }

                            String url = z.o.c.h.f(session.getBaseUrl(), "createCommunity.py");
                            b.d.a.b_2.h multipartBuilder = new b.d.a.b_2.h<>(url);
                            String thumbnailPath = this.fragment.imagePath;
                            if (thumbnailPath == null) {
                                z.o.c.h.g();
                                throw null;
                            }

                            multipartBuilder.a("thumbnail", new File(thumbnailPath));
                            multipartBuilder.g_3.put("communityName", new b.d.g.b_2(String.valueOf(this.communityName.getText()), null));
                            multipartBuilder.g_3.put("description", new b.d.g.b_2(String.valueOf(this.communityDesc.getText()), null));
                            EditText locationInput = this.location;
                            if (locationInput == null) {
                                z.o.c.h.g();
                                throw null;
                            }

                            multipartBuilder.g_3.put("location", new b.d.g.b_2(locationInput.getText().toString(), null));
                            multipartBuilder.g_3.put("tags", new b.d.g.b_2("", null));
                            multipartBuilder.b("ecosystem", session.getEnv());
                            // Always "0" here, because this branch runs only when isPrivate is
                            // false.
                            multipartBuilder.g_3.put("privacy", new b.d.g.b_2(this.fragment.isPrivate ? "1" : "0", null));
                            multipartBuilder.g_3.put("token", new b.d.g.b_2(session.getToken(), null));
                            b.d.a.b_2 request = new b.d.a.b_2<>(multipartBuilder);
                            CreateCommunityResponseCallback callback = new CreateCommunityResponseCallback(this);
                            request.g_3 = b.d.a.h.STRING;
                            request.B = callback;
                            b.d.f.a.b().a(request);
                            return;
                        }
                    }
                }

                AppCompatEditText descInput = this.communityDesc;
                if (descInput == null) {
                    z.o.c.h.g();
                    throw null;
                }

                // A description over the limit after trimming is also over it untrimmed, so it
                // always gets the length error rather than the generic message.
                if (String.valueOf(descInput.getText()).length() >= 240) {
                    descInput.setError(this.fragment.L(R.string.max_240_char_msg));
                    return;
                }

                // Reached when something is missing: no image, an empty name or an empty
                // description.
                snackbar = Snackbar.h(this.view, this.fragment.L(R.string.fill_up_all_msg), -1);
            } else {
                if (this.fragment.imagePath != null) {
                    AppCompatEditText nameInput = this.communityName;
                    if (nameInput == null) {
                        z.o.c.h.g();
                        throw null;
                    }

                    if (!z.o.c.h.a(String.valueOf(nameInput.getText()), "")) {
                        AppCompatEditText descInput = this.communityDesc;
                        if (descInput == null) {
                            z.o.c.h.g();
                            throw null;
                        }

                        if (!z.o.c.h.a(String.valueOf(descInput.getText()), "")
                                && String.valueOf(descInput.getText()).trim().length() < 240) {
                            // Passes the form on as arguments to the next fragment; no request is
                            // sent from this branch.
                            Bundle bundle = new Bundle();
                            bundle.putString("imagepath", this.fragment.imagePath);
                            bundle.putString("name", String.valueOf(this.communityName.getText()));
                            bundle.putString("desc", String.valueOf(this.communityDesc.getText()));
                            EditText locationInput = this.location;
                            if (locationInput == null) {
                                z.o.c.h.g();
                                throw null;
                            }

                            bundle.putString("location", locationInput.getText().toString());
                            Fragment nextFragment = new SelectFriendsFragment();
                            nextFragment.G0(bundle);
                            t.m.d.e activity = this.fragment.p();
                            if (activity == null) {
                                z.o.c.h.g();
                                throw null;
                            }

                            z.o.c.h.b(activity, "activity!!");
                            t.m.d.r_2 fragmentManager = activity.F();
                            if (fragmentManager == null) {
                                throw null;
                            }
                            t.m.d.b0_2 transaction = new t.m.d.a(fragmentManager);
                            transaction.b(R.id.parentFrame, nextFragment);
                            transaction.e();
                            return;
                        }
                    }
                }

                AppCompatEditText descInput = this.communityDesc;
                if (descInput == null) {
                    z.o.c.h.g();
                    throw null;
                }

                if (String.valueOf(descInput.getText()).length() >= 240) {
                    descInput.setError(this.fragment.L(R.string.max_240_char_msg));
                    return;
                }

                // In the private flow a missing image gets its own message; the public flow
                // reports it with the generic fill-up message.
                if (this.fragment.imagePath == null) {
                    snackbar = Snackbar.h(this.view, this.fragment.L(R.string.add_image), -1);
                } else {
                    snackbar = Snackbar.h(this.view, this.fragment.L(R.string.fill_up_all_msg), -1);
                }
            }

            snackbar.i();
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
         * Handles the create reply. A reply passing the "true" check shows the success message and
         * finishes the activity; anything else shows try-again and makes the button visible again.
         */
        public static final class CreateCommunityResponseCallback implements b.d.e.j {
            public final CreateCommunityFragment.CreateCommunityClickListener clickListener;

            @Override
            public void b(String response) {
                if (response == null) {
                    z.o.c.h.h("response");
                    throw null;
                }

                if (z.t.g.a(response, "true", false, 2)) {
                    t.w.u_2.j0(this.clickListener.progressBar);
                    t.w.u_2.Y0(this.clickListener.button);
                    Snackbar.h(this.clickListener.view, this.clickListener.fragment.L(R.string.community_created_msg), -1).i();
                    Activity activity = this.clickListener.fragment.p();
                    if (activity == null) {
                        z.o.c.h.g();
                        throw null;
                    }

                    activity.finish();
                } else {
                    t.w.u_2.j0(this.clickListener.progressBar);
                    // 0 is View.VISIBLE.
                    this.clickListener.button.setVisibility(0);
                    Snackbar.h(this.clickListener.view, this.clickListener.fragment.L(R.string.try_again_msg), -1).i();
                }

            }

            @Override
            public void a(b.d.c.a anError) {
                if (anError == null) {
                    z.o.c.h.h("anError");
                    throw null;
                }

                t.w.u_2.j0(this.clickListener.progressBar);
                t.w.u_2.Y0(this.clickListener.button);
                // The error message is appended directly after the localized text, with no
                // separator.
                Snackbar.h(this.clickListener.view, this.clickListener.fragment.L(R.string.something_went_wrong_msg) + anError.getMessage(), -1).i();
            }

            public CreateCommunityResponseCallback(CreateCommunityFragment.CreateCommunityClickListener clickListener) {
                this.clickListener = clickListener;
            }
        }
    }
}
