/*
 * Shows one community's details, taken from the intent extras, and lets an admin edit them.
 * onCreate fills the name, description and avatar, and makes the edit controls visible and
 * editable only when the isAdmin extra is the string "true". It also starts fetchMembers, which
 * reloads the static members list from the server and refreshes memberAdapter. A new avatar is
 * picked through onActivityResult and the PickiT callback, which set imagePath; updateCommunity
 * uploads that file with the edited text. Removing a member goes through the confirmation dialog
 * in onIndexSelected, and refresh runs fetchMembers again for communityId.
 */
package com.galmerix.vukasocial.ui.communities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.image.ImageUtils;
import app.listeners.IndexSelectionListener;
import app.listeners.Refreshable;
import app.community.ui.CancelDialogListener;
import app.content.upload.CancelUploadListener;
import app.community.ui.CommunityUpdateCallback;
import app.community.ui.ImagePermissionCallback;
import app.community.ui.MemberRemovalCallback;
import app.community.ui.ProgressUpdateListener;
import app.comments.model.MemberPermissionAdapter;
import app.community.CommunityEntry;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galmerix.vukasocial.R;
import com.google.android.material.button.MaterialButton;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

public final class CommunityDetailedOpen extends AppCompatActivity implements PickiTCallbacks, IndexSelectionListener, Refreshable {
    /**
     * Set only in onCreate when extras exist; the fetchMembers response unboxes it to decide
     * whether invited members are listed.
     */
    public Boolean isAdmin;
    /**
     * Static, so every instance shares one list; each onCreate swaps in a new list, and both the
     * adapter and onIndexSelected index into whichever list is current.
     */
    public static ArrayList<CommunityEntry> members;
    /**
     * Built over members in onCreate, with a flag for admin or not; it is null until then, which
     * fetchMembers checks before notifying.
     */
    public MemberPermissionAdapter memberAdapter;
    /**
     * Copied from the cId extra after the first fetch has already started; refresh, the removal
     * request and the invite fragment read it.
     */
    public String communityId;
    public String privacy;
    /**
     * Created in onCreate with this activity as its callbacks; onActivityResult uses it to turn a
     * picked URI into a file path.
     */
    public PickiT picker;
    public PrefsStore userSession;
    /**
     * Null until an image has been picked and resized; updateCommunity attaches the avatar file
     * only when it is set.
     */
    public String imagePath;
    /**
     * Maps view ids to the views found for them; findCachedView creates it on first lookup.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_community_detailed_open);
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        this.userSession = new PrefsStore(applicationContext);
        // A fresh list on every creation, so a fetch still pending from an earlier instance sees a
        // different list and drops its response.
        members = new ArrayList<CommunityEntry>();
        ArrayList<CommunityEntry> memberList = members;
        if (memberList == null) {
            Intrinsics.checkNotNull(memberList);
        }

        memberList.clear();
        this.picker = new PickiT(this, this);
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            String isPrivate = extras.getString("isPrivate");
            this.privacy = isPrivate;
            // Passes the extra directly because communityId is only assigned a few lines below;
            // memberAdapter is still null here, so fetchMembers skips its first notify.
            this.fetchMembers(extras.getString("cId"));
            ((EditText)this.findCachedView(ResourceIds.etCommunityName)).setText((CharSequence)extras.getString("cName"));
            ((EditText)this.findCachedView(ResourceIds.etCommunityDesc)).setText((CharSequence)extras.getString("cDesc"));
            this.communityId = extras.getString("cId");
            // The avatar extra is joined onto the stored base URL; the primary color shows until
            // the image loads.
            RequestBuilder avatarRequest = (RequestBuilder)Glide.with(this).load(Intrinsics.stringPlus(this.userSession.getBaseUrl(), extras.getString("cAvatar"))).placeholder(R.color.colorPrimary);
            avatarRequest.into((ImageView)this.findCachedView(ResourceIds.communityAvatar));
            // Only the exact string "true" gives admin controls; a missing extra or any other
            // value takes the read-only branch.
            if (Intrinsics.areEqual(extras.getString("isAdmin"), "true")) {
                this.isAdmin = true;
                MaterialButton updateButton = (MaterialButton)this.findCachedView(ResourceIds.updateCommunityBtn);
                Intrinsics.checkNotNullExpressionValue(updateButton, "updateCommunityBtn");
                ViewUtils.show((View)updateButton);
                ((MaterialButton)this.findCachedView(ResourceIds.updateCommunityBtn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // cId is read from the extras again at click time; if it is null,
                        // checkNotNull throws and no update is sent.
                        String cId = extras.getString("cId");
                        if (cId != null) {
                            Intrinsics.checkNotNullExpressionValue(cId, "bndle.getString(\"cId\")!!");
                            updateCommunity(CommunityDetailedOpen.this, cId);
                        } else {
                            Intrinsics.checkNotNull(cId);
                        }
                    }
                });
                Button addMembersButton = (Button)this.findCachedView(ResourceIds.addmembrs);
                Intrinsics.checkNotNullExpressionValue(addMembersButton, "addmembrs");
                ViewUtils.show((View)addMembersButton);
                ((Button)this.findCachedView(ResourceIds.addmembrs)).setOnClickListener(new CommunityOpenClickListener(0, this));
                ImageView editImage = (ImageView)this.findCachedView(ResourceIds.editImage);
                Intrinsics.checkNotNullExpressionValue(editImage, "editImage");
                ViewUtils.show((View)editImage);
                // Each field is made editable by turning on focus, focus in touch mode and clicks.
                EditText editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setFocusable(true);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setFocusableInTouchMode(true);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setClickable(true);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setFocusable(true);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setFocusableInTouchMode(true);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setClickable(true);
                memberList = members;
                if (memberList == null) {
                    Intrinsics.checkNotNull(memberList);
                }

                String adminCommunityId = this.communityId;
                // The last argument marks this user as an admin; the adapter shares the static
                // members list, so entries that fetchMembers adds appear through it.
                MemberPermissionAdapter adminAdapter = new MemberPermissionAdapter(memberList, this, adminCommunityId, true);
                this.memberAdapter = adminAdapter;
            } else {
                this.isAdmin = false;
                MaterialButton updateButton = (MaterialButton)this.findCachedView(ResourceIds.updateCommunityBtn);
                Intrinsics.checkNotNullExpressionValue(updateButton, "updateCommunityBtn");
                ViewUtils.hide((View)updateButton);
                ImageView editImage = (ImageView)this.findCachedView(ResourceIds.editImage);
                Intrinsics.checkNotNullExpressionValue(editImage, "editImage");
                ViewUtils.hide((View)editImage);
                Button addMembersButton = (Button)this.findCachedView(ResourceIds.addmembrs);
                Intrinsics.checkNotNullExpressionValue(addMembersButton, "addmembrs");
                ViewUtils.hide((View)addMembersButton);
                // The same three properties are turned off, so a non-admin cannot edit either
                // field.
                EditText editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setFocusable(false);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setFocusableInTouchMode(false);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityName);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityName");
                editText.setClickable(false);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setFocusable(false);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setFocusableInTouchMode(false);
                editText = (EditText)this.findCachedView(ResourceIds.etCommunityDesc);
                Intrinsics.checkNotNullExpressionValue(editText, "etCommunityDesc");
                editText.setClickable(false);
                memberList = members;
                if (memberList == null) {
                    Intrinsics.checkNotNull(memberList);
                }

                String memberCommunityId = this.communityId;
                MemberPermissionAdapter memberOnlyAdapter = new MemberPermissionAdapter(memberList, this, memberCommunityId, false);
                this.memberAdapter = memberOnlyAdapter;
            }

            RecyclerView memberListView = (RecyclerView)this.findCachedView(ResourceIds.memberListRv);
            Intrinsics.checkNotNullExpressionValue(memberListView, "memberListRv");
            memberListView.setAdapter(this.memberAdapter);
            ((EditText)this.findCachedView(ResourceIds.etCommunityName)).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    MaterialButton updateButton = (MaterialButton) findCachedView(ResourceIds.updateCommunityBtn);
                    Intrinsics.checkNotNullExpressionValue(updateButton, "updateCommunityBtn");
                    updateButton.setEnabled(true);
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            ((EditText)this.findCachedView(ResourceIds.etCommunityDesc)).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    MaterialButton updateButton = (MaterialButton) findCachedView(ResourceIds.updateCommunityBtn);
                    Intrinsics.checkNotNullExpressionValue(updateButton, "updateCommunityBtn");
                    updateButton.setEnabled(true);
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            ((ImageView)this.findCachedView(ResourceIds.editImage)).setOnClickListener(new CommunityOpenClickListener(1, this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu((Menu)menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
        }

        // Only this item id finishes the activity; super still runs for every item.
        if (item.getItemId() == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 that carries data is handled; the picked
        // image is shown at once, before its file path is resolved.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            Glide.with(this).load(imageUri).into((ImageView)this.findCachedView(ResourceIds.communityAvatar));
            PickiT picker = this.picker;
            if (picker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pickiT");
            }

            // Resolves the picked content URI to a file path; the result arrives in PickiTonCompleteListener
            picker.getPath(imageUri, Build.VERSION.SDK_INT);
        }
    }

    /**
     * Asks for both storage permissions; ImagePermissionCallback receives the outcome.
     */
    public static final void requestStoragePermissions(CommunityDetailedOpen open) {
        Permissions.check(open,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                null, null, new ImagePermissionCallback(open));
    }

    /**
     * Sends the current name and description fields as a multipart upload, plus the avatar file
     * when imagePath is set, while a progress dialog that cannot be dismissed shows how far the
     * upload has gone. It is static and takes the activity, so the update button's listener can
     * call it directly.
     */
    public static final void updateCommunity(CommunityDetailedOpen open, String communityId) {
        ProgressDialog dialog = new ProgressDialog(open);
        dialog.setMessage(open.getString(R.string.uploading__));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        // Created before the request exists; its request field is filled in right after build, so
        // the neutral button can reach the request.
        CancelUploadListener cancelUpload = new CancelUploadListener(CancelDialogListener.INSTANCE);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, open.getString(R.string.cancel_upload), cancelUpload);
        dialog.show();
        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(Intrinsics.stringPlus(open.userSession.getBaseUrl(), "editCommunity.py"));
        builder.addMultipartParameter("communityID", communityId);
        builder.addMultipartParameter("name", ((EditText)open.findCachedView(ResourceIds.etCommunityName)).getText().toString());
        builder.addMultipartParameter("description", ((EditText)open.findCachedView(ResourceIds.etCommunityDesc)).getText().toString());
        builder.addMultipartParameter("token", open.userSession.getToken());
        if (open.imagePath != null) {
            builder.addMultipartFile("community_avatar", new File(open.imagePath));
        }

        ANRequest request = builder.build();
        cancelUpload.request = request;
        request.setUploadProgressListener(new ProgressUpdateListener(dialog));
        // CommunityUpdateCallback is given both the activity and the dialog to handle the server
        // reply.
        request.getAsJSONObject(new CommunityUpdateCallback(open, dialog));
    }

    /**
     * Clears the shared list and tells the adapter, then posts the community id and token; the
     * response adds joined members and, for admins, invited ones. If the request fails, the list
     * stays empty.
     */
    public final void fetchMembers(String cId) {
        ArrayList<CommunityEntry> memberList = members;
        if (memberList == null) {
            Intrinsics.checkNotNull(memberList);
        }

        memberList.clear();
        if (this.memberAdapter != null) {
            this.memberAdapter.notifyDataSetChanged();
        }
        ANRequest request = AndroidNetworking.post(Intrinsics.stringPlus(userSession.getBaseUrl(), "modifyCommunityMembers.py"))
                .addBodyParameter("communityID", cId)
                .addBodyParameter("token", userSession.getToken())
                .build();
        // The listener keeps memberList, the list that was current when this fetch started.
        request.getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    return;
                }
                // A newer instance has replaced the shared list, so this response belongs to no shown list.
                if (memberList != CommunityDetailedOpen.members) {
                    return;
                }
                try {
                    // Both arrays are read before anything is added, so a reply missing either key
                    // adds no one, even for a non-admin who never sees invited members.
                    JSONArray memberArray = response.getJSONArray("members");
                    JSONArray invitedArray = response.getJSONArray("invitedMembers");
                    int count = memberArray.length();

                    int index;
                    JSONObject item;
                    for(index = 0; index < count; ++index) {
                        item = memberArray.getJSONObject(index);
                        // Joined members pass true in the seventh argument; invited ones below
                        // pass false, and both take their other fields from the same keys.
                        CommunityEntry member = new CommunityEntry(0, item.getString("name"), item.getString("permissionCode"), item.getString("avatar"), item.getString("userId"), item.getInt("isOwner"), true, "");
                        ArrayList<CommunityEntry> members = CommunityDetailedOpen.members;
                        if (members == null) {
                            Intrinsics.checkNotNull(members);
                        }

                        members.add(member);
                    }

                    Boolean isAdmin = CommunityDetailedOpen.this.isAdmin;
                    if (isAdmin == null) {
                        Intrinsics.checkNotNull(isAdmin);
                    }

                    // Invited members are only listed for admins
                    if (isAdmin) {
                        count = invitedArray.length();

                        for(index = 0; index < count; ++index) {
                            item = invitedArray.getJSONObject(index);
                            CommunityEntry invited = new CommunityEntry(0, item.getString("name"), item.getString("permissionCode"), item.getString("avatar"), item.getString("userId"), item.getInt("isOwner"), false, "");
                            ArrayList<CommunityEntry> members = CommunityDetailedOpen.members;
                            if (members == null) {
                                Intrinsics.checkNotNull(members);
                            }

                            members.add(invited);
                        }
                    }

                    RecyclerView.Adapter adapter = CommunityDetailedOpen.this.memberAdapter;
                    if (adapter == null) {
                        Intrinsics.checkNotNull(adapter);
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onError(ANError anError) {
                // A failed request ends here; nothing is shown and the list stays as fetchMembers
                // cleared it.
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");

                }

            }
        });
    }

    /**
     * action is the index in members of the entry to remove; the dialog title joins the remove
     * string, that entry's title and a question mark.
     */
    @Override
    public void onIndexSelected(Integer action) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
        builder.setTitle((CharSequence)(this.getString(R.string.remove) + members.get(action).title + "?"));
        builder.setMessage((CharSequence)this.getString(R.string.remove_person_qsn));
        builder.setPositiveButton((CharSequence)this.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The entry is looked up again by the same index when Yes is pressed.
                CommunityEntry entry = members.get(action);
                Intrinsics.checkNotNullExpressionValue(entry, "membersData!![action!!]");
                // Same endpoint as fetchMembers, with memberID and req set to delete;
                // MemberRemovalCallback is given the activity to act on the reply.
                AndroidNetworking.post(Intrinsics.stringPlus(userSession.getBaseUrl(), "modifyCommunityMembers.py"))
                        .addBodyParameter("communityID", communityId)
                        .addBodyParameter("token", userSession.getToken())
                        .addBodyParameter("memberID", entry.userId)
                        .addBodyParameter("req", "delete")
                        .build()
                        .getAsJSONObject(new MemberRemovalCallback(CommunityDetailedOpen.this));
                dialog.cancel();
            }
        });
        // The shared CancelClickListener only cancels the dialog.
        builder.setNegativeButton((CharSequence)this.getString(R.string.cancel), CancelClickListener.cancelListener);
        builder.show();
    }

    /**
     * PickiT progress and start events are not used.
     */
    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    @Override
    public void PickiTonStartListener() {
    }

    /**
     * A null path is ignored. Otherwise the resized file's path replaces imagePath, which
     * updateCommunity uploads as community_avatar.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason) {
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        if (path == null) {
            return;
        }

        // Passes 768 and 1024 as the size arguments and stores the path that resizeImageFile
        // returns.
        this.imagePath = ImageUtils.resizeImageFile(applicationContext, path, 768.0F, 1024.0F);
    }

    @Override
    public void refresh() {
        // Runs the fetch again with the id stored in onCreate; this is the Refreshable entry
        // point.
        this.fetchMembers(this.communityId);
    }

    /**
     * Looks each id up once and reuses the view; an id that finds no view stores null, so it is
     * searched again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
