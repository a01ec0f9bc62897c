/*
 * A bottom-sheet screen for posting content: it shows the caller's image, the user's avatar, name
 * and a reverse-geocoded place, lets the user choose hashtags in a dialog and type a caption, and
 * sends everything as one multipart request when the upload button is pressed. onViewCreated does
 * all the wiring, and it creates the PrefsStore and the uploadImagesPath list before anything else
 * because the permission callback, the picker callback and the upload click all read them later.
 * Views are fetched through findCachedView, whose map onDestroyView empties. A caption lookup
 * fills the language field and a city request fills the city field. The upload click reads those
 * fields, the hashTags list and the stored coordinates at the moment it runs.
 */
package app.content.upload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmerix.vukasocial.R;
import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ids.ResourceIds;
import app.image.CityCallback;
import app.image.LanguageDetectCallback;
import app.prefs.PrefsStore;
import androidx.fragment.app.FragmentActivity;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.model.MultipartStringBody;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hbisoft.pickit.PickiTCallbacks;
import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import app.utils.ExtensionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;

public final class ContentUploadFragment extends BottomSheetDialogFragment implements PickiTCallbacks {
    /**
     * Tags accepted by the tag dialog's OK button. The dialog prefills its field from this list,
     * and the upload click joins it into the comma-separated tags part. Each OK press clears it
     * and refills it from the dialog field.
     */
    public final ArrayList<String> hashTags = new ArrayList<>();
    /**
     * Optional community to post into; the upload adds a communityID part only when this is
     * non-null.
     */
    public final String communityId;
    /**
     * Local image paths to upload, in the order they were added. It stays null until onViewCreated
     * creates it, so the picker callback or onGranted running before then throws an
     * uninitialized-property error.
     */
    public ArrayList<String> uploadImagesPath;
    /**
     * Image given by the caller; onGranted displays it and adds it to uploadImagesPath, and it
     * must be non-null by then or that callback throws.
     */
    public final String imagePath;
    /**
     * Created on first use by findCachedView and keyed by view id; onDestroyView empties it.
     */
    public HashMap viewCache;
    /**
     * Set in onViewCreated; every read in this class checks it and throws an
     * uninitialized-property error when it is still null.
     */
    public PrefsStore prefs;

    // Image picker callbacks
    @Override
    public void PickiTonStartListener() {
    }

    @Override
    public void PickiTonProgressUpdate(int i) {
    }

    /**
     * Called by the file picker once a chosen file has been resolved to a local path. A null path
     * is ignored; a non-null one is appended to the upload list, so the next upload click sends it
     * along with the others. The three flags and the info string are not read.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String info) {
        if (path != null) {
            ArrayList<String> arrayList = this.uploadImagesPath;
            if (arrayList != null) {
                arrayList.add(path);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("uploadImagesPath");
                throw null;
            }
        }
    }

    public ContentUploadFragment(String imagePath, String communityId) {
        super();
        this.imagePath = imagePath;
        this.communityId = communityId;
    }

    /**
     * Returns the view with the given id from the current root, searching the hierarchy once per
     * id and answering from the map afterwards. With no root view yet it returns null and stores
     * nothing, so a later call made after the view exists still finds it. A lookup that itself
     * yields null is stored, but a stored null reads the same as a miss, so that id is searched
     * again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = this.getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the upload layout without attaching it to the container, leaving that to the
        // fragment machinery. A null inflater ends in the Kotlin null-parameter check, which
        // throws.
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_content_upload, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Emptying the map once the old hierarchy is gone keeps findCachedView from returning
        // views of the destroyed layout after a new view is created.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null view, or a context that is already gone, stops setup with a thrown exception
        // before any listener is attached.
        if (view != null) {
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            // Created before the permission check and the listeners below, since all of them read
            // prefs and the path list.
            this.prefs = new PrefsStore(context);
            this.uploadImagesPath = new ArrayList<>();
            Context context1 = this.getContext();
            // Receives the outcome of the storage permission request: a grant shows the caller's
            // image and queues it for upload, a denial shows an error message.
            PermissionHandler permissionCallback = new PermissionHandler() {
                @Override
                public void onDenied(Context context, ArrayList<String> denied) {
                    if (context == null) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        throw null;
                    }
                    if (denied == null) {
                        Intrinsics.checkNotNullParameter(denied, "deniedPermissions");
                        throw null;
                    }
                    // The base handler runs first; the rejection message then goes to the hosting
                    // activity, which must still be attached, otherwise a NullPointerException is
                    // thrown.
                    super.onDenied(context, denied);
                    FragmentActivity activity = ContentUploadFragment.this.getActivity();

                    if (activity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        String string = ContentUploadFragment.this.getString(R.string.error_permission_rejected);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.error_permission_rejected)");
                        ViewUtils.showMessage(activity, string);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }

                @Override
                public void onGranted() {
                    // The image view is made visible before Glide loads the caller's image into it
                    // at high priority.
                    ImageView contentImage = (ImageView) ContentUploadFragment.this.findCachedView(ResourceIds.contentImage);

                    Intrinsics.checkExpressionValueIsNotNull(contentImage, "contentImage");
                    ViewUtils.show(contentImage);
                    Context context = ContentUploadFragment.this.getContext();
                    if (context != null) {
                        ((RequestBuilder) Glide.with(context)
                                .load(ContentUploadFragment.this.imagePath)
                                .priority(Priority.HIGH))
                                .into((ImageView) ContentUploadFragment.this.findCachedView(ResourceIds.contentImage));
                        // The displayed image is also added to the upload list, so it is sent
                        // together with any picked files. A null imagePath throws here, after the
                        // image load has already been started.
                        ArrayList<String> paths = ContentUploadFragment.this.uploadImagesPath;
                        if (paths != null) {
                            String path = ContentUploadFragment.this.imagePath;
                            if (path == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            paths.add(path);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("uploadImagesPath");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            };
            // Both storage permissions are asked for in one call, and the handler above receives
            // the result; the two null arguments pass no rationale text and no options.
            String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            Permissions.check(context1,
                    strArr, null, null, permissionCallback);
            Context context2 = this.getContext();
            if (context2 != null) {
                RequestManager requestManager = Glide.with(context2);
                StringBuilder urlBuilder = new StringBuilder("https://");
                PrefsStore preferences = this.prefs;
                if (preferences != null) {
                    urlBuilder.append(preferences.getAvatar());
                    RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) requestManager
                            .load(urlBuilder.toString())
                            .placeholder(R.drawable.ic_account_circle_gray))
                            .transform(new CircleCrop());
                    requestBuilder.into((ImageView) findCachedView(ResourceIds.userAvatar));
                    TextView name = (TextView) findCachedView(ResourceIds.userName);
                    Intrinsics.checkExpressionValueIsNotNull(name, "userName");
                    PrefsStore preferences2 = this.prefs;
                    if (preferences2 != null) {
                        // The name field shows the stored name as it is.
                        name.setText(preferences2.getName());

                        // Every failure in this block lands in a catch below and hides the
                        // location row: missing prefs or coordinates (throw null), unparsable
                        // numbers, a geocoder I/O error, or an empty result.
                        try {

                            Context ctx = getContext();
                            Locale locale = Locale.getDefault();
                            // The geocoder uses the device's default locale, so place names come
                            // back in that language.
                            Geocoder geocoder = new Geocoder(ctx, locale);
                            PrefsStore preferences3 = this.prefs;
                            if (preferences3 != null) {
                                String latitude = preferences3.getLat();
                                if (latitude != null) {
                                    // A stored coordinate that is not a number makes parseDouble
                                    // throw NumberFormatException, which the outer catch turns
                                    // into a hidden location row.
                                    double lat = Double.parseDouble(latitude);
                                    PrefsStore preferences4 = this.prefs;
                                    if (preferences4 != null) {
                                        String longitude = preferences4.getLng();
                                        if (longitude != null) {
                                            double lng = Double.parseDouble(longitude);
                                            // The view is captured once here so the background
                                            // thread and the action it posts both act on the same
                                            // view.
                                            AppCompatTextView userLocation = (AppCompatTextView) findCachedView(ResourceIds.userLocation);

                                            Intrinsics.checkExpressionValueIsNotNull(userLocation, "userLocation");
                                            // The lookup runs off the main thread and its result
                                            // is shown back on the main thread.
                                            new Thread(() -> {
                                                List found;
                                                try {
                                                    // Only one result is requested. Any geocoder
                                                    // exception, such as an I/O failure, becomes a null
                                                    // list instead of ending the thread.
                                                    found = geocoder.getFromLocation(lat, lng, 1);
                                                } catch (Exception e) {
                                                    found = null;
                                                }
                                                List address = found;
                                                // post runs the action on the main thread, where the
                                                // view may be changed safely.
                                                userLocation.post(() -> {
                                                    try {
                                                        ViewUtils.show(userLocation);
                                                        // The row is shown first and hidden again by the
                                                        // catch below when this get throws, which is what
                                                        // happens for a null list or an empty one.
                                                        Address localItem = (Address) address.get(0);
                                                        Intrinsics.checkExpressionValueIsNotNull(localItem, "address");
                                                        TextView locationView;
                                                        // The locality is preferred; when it is null or an
                                                        // empty string the country name is shown instead, so
                                                        // a result that has no town still shows its country.
                                                        if (localItem.getLocality() != null && !Intrinsics.areEqual(localItem.getLocality(), "")) {
                                                            locationView = (AppCompatTextView) findCachedView(ResourceIds.userLocation);
                                                            Intrinsics.checkExpressionValueIsNotNull(locationView, "userLocation");
                                                            locationView.setText(localItem.getLocality());
                                                        } else {
                                                            locationView = (AppCompatTextView) findCachedView(ResourceIds.userLocation);
                                                            Intrinsics.checkExpressionValueIsNotNull(locationView, "userLocation");
                                                            locationView.setText(localItem.getCountryName());
                                                        }
                                                    } catch (Exception e) {
                                                        ViewUtils.hide(userLocation);
                                                    }
                                                });
                                            }).start();
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }

                        } catch (Exception e) {
                            // Reached only for failures raised while setting up the lookup;
                            // failures of the lookup itself are handled inside the posted action.
                            AppCompatTextView userLocation = (AppCompatTextView) findCachedView(ResourceIds.userLocation);
                            Intrinsics.checkExpressionValueIsNotNull(userLocation, "userLocation");
                            ViewUtils.hide(userLocation);
                        }

                        NachoTextView tagInput = (NachoTextView) findCachedView(ResourceIds.hashTags);

                        // A space is registered as a chip terminator on the main tag field.
                        tagInput.addChipTerminator(' ', 2);
                        String[] energy = this.getResources().getStringArray(R.array.hashtags);
                        Intrinsics.checkExpressionValueIsNotNull(energy, "resources.getStringArray(R.array.hashtags)");
                        // The suggestions come from a string-array resource and are copied into a
                        // list for the suggestion view in the dialog.
                        List tags = CollectionsKt.listOf((String[]) Arrays.copyOf(energy, energy.length));
                        NachoTextView firstTagInput = (NachoTextView) findCachedView(ResourceIds.hashTags);
                        // Each click on the tag field builds and shows a fresh tag dialog, with
                        // its own selectedTags list and its own tokenizer.
                        firstTagInput.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                // Receives every chip the tokenizer creates in this dialog; the
                                // suggestion listener checks it before appending a clicked tag.
                                ArrayList selectedTags = new ArrayList();

                                FragmentActivity activity = ContentUploadFragment.this.getActivity();
                                if (activity != null) {
                                    // Needs the hosting activity; a detached fragment throws
                                    // NullPointerException instead of opening the dialog.
                                    Dialog tagDialog = new Dialog(activity);
                                    tagDialog.setContentView(R.layout.tags_selection_dialog);
                                    tagDialog.show();
                                    HashtagView hashtagView = (HashtagView) tagDialog.findViewById(ResourceIds.tags_dialog_tagview);
                                    Button okbtn = (Button) tagDialog.findViewById(ResourceIds.tags_dialog_okbtn);
                                    Button cancelbtn = (Button) tagDialog.findViewById(ResourceIds.tags_dialog_cancelbtn);
                                    NachoTextView nachoTextView = (NachoTextView) tagDialog.findViewById(ResourceIds.nachotext);
                                    nachoTextView.addChipTerminator(' ', 2);
                                    // The accepted tags are written back as space-separated text,
                                    // so [#a, #b] becomes "#a #b " and reopening the dialog starts
                                    // from the last accepted set.
                                    if (!ContentUploadFragment.this.hashTags.isEmpty()) {
                                        StringBuilder hashBuilder = new StringBuilder();
                                        Iterator iterator = ContentUploadFragment.this.hashTags.iterator();
                                        while (iterator.hasNext()) {
                                            hashBuilder.append((String) iterator.next()).append(' ');
                                        }
                                        nachoTextView.setText(hashBuilder);
                                    }
                                    Intrinsics.checkExpressionValueIsNotNull(nachoTextView, "nachoTextView");
                                    Context tagContext = ContentUploadFragment.this.getContext();

                                    // The tokenizer turns tokens in the dialog field into chips,
                                    // adds a leading # when the text has none, and records each
                                    // chip's text in selectedTags.
                                    HashtagTokenizer hashTagChipTokenizer = new HashtagTokenizer(selectedTags);
                                    SpanChipTokenizer chipTokenizer = new SpanChipTokenizer<>(tagContext, hashTagChipTokenizer, ChipSpan.class);
                                    nachoTextView.setChipTokenizer(chipTokenizer);
                                    nachoTextView.setChipTextColor(Color.parseColor("#ffffff"));
                                    // The suggestion view lists the resource tags; a click appends
                                    // that tag to the dialog field unless selectedTags already
                                    // holds the same text.
                                    hashtagView.setData(tags);
                                    hashtagView.addOnTagClickListener(new TagSelectionListener(selectedTags, nachoTextView));
                                    okbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            // The accepted list is rebuilt from scratch out of the
                                            // dialog field on every OK press, so tags removed in
                                            // the dialog drop out as well.
                                            ContentUploadFragment.this.hashTags.clear();
                                            // Text typed but not yet a chip is turned into a chip
                                            // first, so it is counted and kept.
                                            nachoTextView.chipifyAllUnterminatedTokens();
                                            NachoTextView nachoTextView1 = nachoTextView;
                                            Intrinsics.checkExpressionValueIsNotNull(nachoTextView1, "nachoTextView");
                                            // Returns the chip texts in the order they appear in
                                            // the field.
                                            List<String> chipValues = nachoTextView1.getChipAndTokenValues();
                                            Intrinsics.checkExpressionValueIsNotNull(chipValues, "nachoTextView .chipAndTokenValues");
                                            Iterator iterator = chipValues.iterator();
                                            while (iterator.hasNext()) {
                                                ContentUploadFragment.this.hashTags.add(((String) iterator.next()).toString());
                                            }
                                            StringBuilder tagText = new StringBuilder();
                                            // At most five tags are accepted: with five, the main
                                            // field becomes "t1 t2 t3 t4 t5 " and the dialog
                                            // closes; with six or more the dialog stays open with
                                            // an error. hashTags already holds the new list in
                                            // both cases.
                                            if (hashTags.size() < 6) {
                                                Iterator iterator2 = hashTags.iterator();
                                                while (iterator2.hasNext()) {
                                                    tagText.append((String) iterator2.next()).append(" ");
                                                }
                                                ((NachoTextView) findCachedView(ResourceIds.hashTags)).setText(tagText);
                                                tagDialog.cancel();
                                            } else {
                                                nachoTextView.setError(getString(R.string.maxim_5_tags_only));
                                            }
                                        }
                                    });
                                    // Cancel closes the dialog and leaves hashTags as it was.
                                    cancelbtn.setOnClickListener(new DialogDismissListener(tagDialog));
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        });

                        EditText textCaption = (EditText) findCachedView(ResourceIds.textCaption);

                        // Only onTextChanged acts; each change can start a language lookup whose
                        // result is written into the language field.
                        textCaption.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                if (charSequence != null) {
                                    // Text shorter than 4 characters leaves the language field
                                    // alone, exactly 4 clears it, and 5 or more send a detection
                                    // request; for example "hola" clears the field and "hello"
                                    // starts a request.
                                    if (charSequence.length() >= 4) {
                                        EditText languageText = (EditText) findCachedView(ResourceIds.textLanguage);
                                        Intrinsics.checkExpressionValueIsNotNull(languageText, "textLanguage");
                                        String str = charSequence.toString();
                                        if (str != null) {
                                            if (str.length() > 4) {
                                                // One-element holder handed to the callback along
                                                // with the field the callback fills.
                                                String[] languageResultHolder = new String[]{""};
                                                StringBuilder detectUrl = new StringBuilder("https://ws.detectlanguage.com/0.2/detect?q=");
                                                // The whole caption is URL-encoded into the q
                                                // parameter of a GET request to a language-detection
                                                // web service.
                                                detectUrl.append(Uri.encode(str));
                                                detectUrl.append("&key=YOUR_DETECTLANGUAGE_API_KEY");
                                                ANRequest request = new ANRequest<>(new ANRequest.GetRequestBuilder<>(detectUrl.toString()));
                                                // The JSON object reply is routed to
                                                // LanguageDetectCallback, and the request is queued
                                                // straight onto the shared request queue.
                                                request.mJSONObjectRequestListener = new LanguageDetectCallback(languageResultHolder, languageText);
                                                request.mResponseType = ResponseType.JSON_OBJECT;
                                                ANRequestQueue.getInstance().addRequest(request);
                                            } else {
                                                languageText.setText("");
                                            }
                                        } else {
                                            Intrinsics.checkNotNullParameter(str, "string");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        });
                        EditText textCity = (EditText) findCachedView(ResourceIds.textCity);
                        Intrinsics.checkExpressionValueIsNotNull(textCity, "textCity");
                        Context context3 = this.getContext();
                        if (context3 != null) {
                            Intrinsics.checkExpressionValueIsNotNull(context3, "context!!");
                            // Opens the app's private preferences file (mode 0 is MODE_PRIVATE) to
                            // read the stored base URL.
                            SharedPreferences sharedPreferences = context3.getSharedPreferences("GALMERIX", 0);
                            Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ctx.getSharedPreferences\u2026US\",Context.MODE_PRIVATE)");
                            sharedPreferences.edit();
                            String[] cityResultHolder = new String[]{""};
                            ANRequest request = new ANRequest<>(
                                    new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(sharedPreferences.getString("baseurl", ""), "getCity.py")));
                            // The JSON array reply goes to CityCallback, which receives the city
                            // field to fill.
                            request.mJSONArrayRequestListener = new CityCallback(cityResultHolder, textCity);
                            request.mResponseType = ResponseType.JSON_ARRAY;
                            ANRequestQueue.getInstance().addRequest(request);
                            Button uploadButton = (Button) findCachedView(ResourceIds.uploadContent);
                            // On each press the images are resized into the cache on the main
                            // thread, then the progress dialog appears and the multipart request
                            // is queued.
                            uploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    try {
                                        FileOutputStream fileOutStream = null;
                                        PrefsStore preferences = prefs;
                                        if (preferences != null) {
                                            String baseUrl = preferences.getBaseUrl();
                                            // The upload address is the base URL from prefs
                                            // followed by uploadImages.py; stringPlus writes a
                                            // null base URL as the text "null".
                                            String url = Intrinsics.stringPlus(baseUrl, "uploadImages.py");
                                            ANRequest.MultiPartBuilder builder = new ANRequest.MultiPartBuilder<>(url);
                                            PrefsStore ecosystemPrefs = prefs;
                                            if (ecosystemPrefs == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                throw null;
                                            }
                                            // The ecosystem part carries the env value from prefs.
                                            MultipartStringBody value = new MultipartStringBody(ecosystemPrefs.getEnv(), null);
                                            builder.mMultiPartParameterMap.put("ecosystem", value);
                                            ArrayList<String> bitmaps = uploadImagesPath;
                                            if (bitmaps != null) {
                                                // Each listed image is shrunk, saved as a JPEG in
                                                // the cache and attached as an images part, in list
                                                // order; an empty list sends no image parts.
                                                Iterator iterator = bitmaps.iterator();
                                                while (iterator.hasNext()) {
                                                    String imagePath = (String) iterator.next();
                                                    Context ctx = getContext();
                                                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                                    StringBuilder dirBuilder = new StringBuilder(ctx.getCacheDir().getPath());
                                                    dirBuilder.append(File.separator);
                                                    dirBuilder.append("images");
                                                    String directoryPath = dirBuilder.toString();
                                                    File image = new File(imagePath);
                                                    String imagePathName = image.getName();
                                                    // The target is <cache dir>/images/<source file
                                                    // name>, so /x/y.jpg becomes <cache>/images/y.jpg
                                                    // and replaces any earlier file of that name.
                                                    String directoryPathName = directoryPath + File.separator + imagePathName;
                                                    File file = new File(directoryPathName);
                                                    File imageDirectory = file.getParentFile();
                                                    // The images folder is created the first time it is
                                                    // needed.
                                                    if (!imageDirectory.exists()) {
                                                        imageDirectory.mkdirs();
                                                    }

                                                    try {
                                                        fileOutStream = new FileOutputStream(directoryPathName);
                                                        // The source is decoded through
                                                        // decodeSampledBitmapFromResource with 612 and 816
                                                        // and written into the cache file as a JPEG at
                                                        // quality 80.
                                                        ExtensionsKt.decodeSampledBitmapFromResource(image, 612, 816).compress(format, 80, fileOutStream);
                                                    } catch (Throwable error) {
                                                        // close the stream before passing the failure on
                                                        if (fileOutStream != null) {
                                                            fileOutStream.flush();
                                                            fileOutStream.close();
                                                        }
                                                        throw error;
                                                    }
                                                    // The stream is flushed and closed before the file
                                                    // is attached, so the attached part holds the whole
                                                    // JPEG.
                                                    fileOutStream.flush();
                                                    fileOutStream.close();
                                                    builder.addMultipartFile("images", new File(directoryPathName));
                                                }

                                                // A comma follows every tag, so [#a, #b] gives
                                                // "#a,#b," and an empty list gives an empty string.
                                                StringBuilder tag = new StringBuilder();

                                                Iterator tagIterator = hashTags.iterator();
                                                while (tagIterator.hasNext()) {
                                                    tag.append((String) tagIterator.next()).append(",");
                                                }
                                                // A horizontal progress bar starting at 0; with
                                                // setCancelable(false) neither back nor an outside
                                                // touch closes it, so the user can leave it only
                                                // through the Cancel upload button.
                                                ProgressDialog builderProgress = new ProgressDialog(getContext());
                                                builderProgress.setMessage("Uploading...");
                                                builderProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                builderProgress.setCancelable(false);
                                                builderProgress.setProgress(0);
                                                CancelUploadListener cancelUpload = new CancelUploadListener();
                                                // -3 is DialogInterface.BUTTON_NEUTRAL; the listener
                                                // receives the request object further down, once
                                                // that request exists.
                                                builderProgress.setButton(-3, "Cancel upload", cancelUpload);
                                                builderProgress.show();
                                                PrefsStore preferences1 = prefs;
                                                if (preferences1 != null) {
                                                    // set token and an empty title
                                                    value = new MultipartStringBody(preferences1.getToken(), null);
                                                    builder.mMultiPartParameterMap.put("token", value);
                                                    value = new MultipartStringBody("", null);
                                                    builder.mMultiPartParameterMap.put("title", value);
                                                    // set caption
                                                    EditText textCaption = (EditText) findCachedView(ResourceIds.textCaption);
                                                    Intrinsics.checkExpressionValueIsNotNull(textCaption, "textCaption");
                                                    // The caption is read from the field at click time
                                                    // and sent as description.
                                                    value = new MultipartStringBody(textCaption.getText().toString(), null);
                                                    builder.mMultiPartParameterMap.put("description", value);
                                                    // set tags
                                                    value = new MultipartStringBody(tag.toString(), null);
                                                    builder.mMultiPartParameterMap.put("tags", value);
                                                    // set language
                                                    EditText textLanguage = (EditText) findCachedView(ResourceIds.textLanguage);
                                                    if (textLanguage != null) {
                                                        // Whatever the language field holds at click time,
                                                        // whether filled by the detection callback or typed,
                                                        // is sent as lang.
                                                        value = new MultipartStringBody(textLanguage.getText().toString(), null);
                                                        builder.mMultiPartParameterMap.put("lang", value);
                                                        // set location city
                                                        EditText textCity = (EditText) findCachedView(ResourceIds.textCity);
                                                        if (textCity != null) {
                                                            // loc is the city field's text, while lat and long
                                                            // below are the stored coordinate strings, not the
                                                            // geocoded place shown on screen.
                                                            value = new MultipartStringBody(textCity.getText().toString(), null);
                                                            builder.mMultiPartParameterMap.put("loc", value);
                                                            // set location Lat
                                                            PrefsStore preferences2 = prefs;
                                                            if (preferences2 != null) {
                                                                value = new MultipartStringBody(preferences2.getLat(), null);
                                                                builder.mMultiPartParameterMap.put("lat", value);
                                                                PrefsStore preferences3 = prefs;
                                                                if (preferences3 != null) {
                                                                    value = new MultipartStringBody(preferences3.getLng(), null);
                                                                    // set location lng
                                                                    builder.mMultiPartParameterMap.put("long", value);
                                                                    // communityID is sent only when the fragment was
                                                                    // given a non-null community.
                                                                    if (communityId != null) {
                                                                        value = new MultipartStringBody(communityId, null);
                                                                        builder.mMultiPartParameterMap.put("communityID", value);
                                                                    }

                                                                    // The request is built from the finished builder, so
                                                                    // every part has to be added before this line.
                                                                    ANRequest request = new ANRequest<>(builder);
                                                                    // The cancel button's listener gets the same request
                                                                    // that is queued below.
                                                                    cancelUpload.request = request;
                                                                    request.mUploadProgressListener = new ProgressUpdateListener(builderProgress);
                                                                    // Upload progress reaches the dialog through
                                                                    // ProgressUpdateListener, and the raw OkHttp
                                                                    // response goes to UploadResultCallback together
                                                                    // with this fragment and the dialog.
                                                                    request.mOkHttpResponseListener = new UploadResultCallback(ContentUploadFragment.this, builderProgress);
                                                                    request.mResponseType = ResponseType.OK_HTTP_RESPONSE;
                                                                    ANRequestQueue.getInstance().addRequest(request);
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("uploadImagesPath");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("pref");
                                            throw null;
                                        }
                                    } catch (Throwable error) {
                                        // Any Throwable, including an IOException from writing the
                                        // cache files, leaves onClick unchanged through
                                        // rethrowUnchecked.
                                        throw rethrowUnchecked(error);
                                    }
                                }

                                // Passes a checked exception on without wrapping it
                                @SuppressWarnings("unchecked")
                                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                                    // At the call site T is inferred as RuntimeException and the
                                    // cast is erased at run time, so the original throwable
                                    // propagates as it is and nothing is ever returned.
                                    throw (T) thrown;
                                }

                            });
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
