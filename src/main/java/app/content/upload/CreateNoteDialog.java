/*
 * Dialog for writing or editing a text note and posting it. Once the view exists it fills in the
 * user's avatar, name and a place name from the stored coordinates. It also wires the create
 * button to gather hashtags, open a progress dialog that can be cancelled, and queue a form post.
 * The request carries three helpers: a cancel listener that holds the request, a progress listener
 * bound to the progress dialog, and NoteUploadCallback, which reports the result back to this
 * fragment. Views are found through a per-fragment cache that is emptied when the view is
 * destroyed.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.fragment.app.DialogFragment;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import util.view.ViewUtils;

public final class CreateNoteDialog extends DialogFragment {
    /**
     * Maps view ids to found views. It is created on the first lookup and cleared in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    public final String communityId;
    /**
     * When true, the note text is prefilled and the post is sent as an edit of the note at path.
     */
    public final boolean editMode;
    public final String note;
    public final String path;
    public PrefsStore pref;

    /**
     * Returns the cached view for an id, or else finds it under the root view and stores it. With
     * no root view yet, it returns null and caches nothing.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public CreateNoteDialog(String str, boolean z, String str2, String str3) {
        this.communityId = str;
        this.editMode = z;
        this.note = str2;
        this.path = str3;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_create_note_dialog, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            // Clearing drops the destroyed views so that later lookups search the new layout.
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Context context = getContext();
        if (context != null) {
            // The prefs store is created here, so it stays null until the view exists; the click
            // handler below reads it.
            this.pref = new PrefsStore(context);
            Context context1 = getContext();
            if (context1 == null) {
                throw null;
            }
            RequestManager requestManager = Glide.with(context1);
            CircleImageView circleImageView = (CircleImageView) _$_findCachedViewById(ResourceIds.adAvatar);
            requestManager.load("https://" + this.pref.getAvatar()).into(circleImageView);
            TextView textView = (TextView) _$_findCachedViewById(ResourceIds.userName);
            textView.setText(this.pref.getName());
            try {
                // Any failure sends control to the catch, which hides the location view. Failures
                // include a coordinate that does not parse as a double, a geocoder error, or an
                // empty result list at get(0).
                List<Address> fromLocation = new Geocoder(getContext(), Locale.getDefault()).getFromLocation(Double.parseDouble(this.pref.getLat()), Double.parseDouble(this.pref.getLng()), 1);
                AppCompatTextView appCompatTextView = (AppCompatTextView) _$_findCachedViewById(ResourceIds.userLocation);
                ViewUtils.show(appCompatTextView);
                Address address = (Address) fromLocation.get(0);
                // The country is used when the locality is null or empty.
                if (address.getLocality() != null && !Objects.equals(address.getLocality(), "")) {
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) _$_findCachedViewById(ResourceIds.userLocation);
                    appCompatTextView2.setText(address.getLocality());
                } else {
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) _$_findCachedViewById(ResourceIds.userLocation);
                    appCompatTextView3.setText(address.getCountryName());
                }
            } catch (Exception unused) {
                AppCompatTextView appCompatTextView4 = (AppCompatTextView) _$_findCachedViewById(ResourceIds.userLocation);
                ViewUtils.hide(appCompatTextView4);
            }
            if (this.editMode) {
                EditText editText = (EditText) _$_findCachedViewById(ResourceIds.editText);
                editText.setText(this.note);
            }
            ((Button) _$_findCachedViewById(ResourceIds.createNote)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // collect the hashtags of the note as a comma-separated list
                    Matcher matcher = Pattern.compile("(#\\w+)").matcher(((EditText) CreateNoteDialog.this._$_findCachedViewById(ResourceIds.editText)).getText().toString());
                    StringBuilder sb = new StringBuilder();
                    // For "hi #cats and #dogs" the tags become "#cats,#dogs," with a trailing
                    // comma. Text with no tags sends an empty string.
                    while (matcher.find()) {
                        if (matcher.group(0) != null) {
                            sb.append(matcher.group(0) + ",");
                        }
                    }
                    ProgressDialog progressDialog = new ProgressDialog(CreateNoteDialog.this.getContext());
                    progressDialog.setMessage(CreateNoteDialog.this.getString(R.string.uploading__));
                    // Style 1 is the horizontal bar, which the progress listener fills from 0 to
                    // 100. The dialog is not cancelable, so it closes through the neutral
                    // cancel-upload button or through the result callback's dismiss.
                    progressDialog.setProgressStyle(1);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgress(0);
                    CancelUploadListener cancelUpload = new CancelUploadListener();
                    progressDialog.setButton(-3, CreateNoteDialog.this.getString(R.string.cancel_upload), cancelUpload);
                    progressDialog.show();
                    // The endpoint name is appended straight to the stored base URL, so that URL
                    // is expected to end with a separator. Title, lang and loc are fixed values,
                    // and description is the full note text.
                    ANRequest.PostRequestBuilder getStandardRequest = new ANRequest.PostRequestBuilder<>(CreateNoteDialog.this.pref.getBaseUrl() + "uploadNotes.py");
                    getStandardRequest.addBodyParameter("token", CreateNoteDialog.this.pref.getToken());
                    getStandardRequest.addBodyParameter("title", "#");
                    getStandardRequest.addBodyParameter("description", ((EditText) CreateNoteDialog.this._$_findCachedViewById(ResourceIds.editText)).getText().toString());
                    getStandardRequest.addBodyParameter("tags", sb.toString());
                    getStandardRequest.addBodyParameter("lang", "Eng");
                    getStandardRequest.addBodyParameter("loc", "89");
                    getStandardRequest.addBodyParameter("ecosystem", CreateNoteDialog.this.pref.getEnv());
                    getStandardRequest.addBodyParameter("lat", CreateNoteDialog.this.pref.getLat());
                    getStandardRequest.addBodyParameter("long", CreateNoteDialog.this.pref.getLng());
                    // Sent only when the dialog was opened for a community.
                    if (CreateNoteDialog.this.communityId != null) {
                        getStandardRequest.addBodyParameter("communityID", CreateNoteDialog.this.communityId);
                    }
                    // An edit sends the same fields plus req=edit and the existing note's path as
                    // url.
                    if (CreateNoteDialog.this.editMode) {
                        getStandardRequest.addBodyParameter("req", "edit");
                        getStandardRequest.addBodyParameter("url", CreateNoteDialog.this.path);
                    }
                    ANRequest request = new ANRequest<>(getStandardRequest);
                    // Set before the request is queued, so the cancel button can stop it from the
                    // start.
                    cancelUpload.request = request;
                    request.mUploadProgressListener = new DialogProgressListener(progressDialog);
                    NoteUploadCallback callback = new NoteUploadCallback(CreateNoteDialog.this, progressDialog);
                    // OK_HTTP_RESPONSE hands the raw OkHttp response to the callback, which judges
                    // success by the status code alone.
                    request.mResponseType = ResponseType.OK_HTTP_RESPONSE;
                    request.mOkHttpResponseListener = callback;
                    ANRequestQueue.getInstance().addRequest(request);
                }
            });
        } else {
            throw null;
        }
    }
}
