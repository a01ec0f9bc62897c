/*
 * Screen where a user composes a web ad (image or video, text, tags, language, location, link),
 * pays for a promotion period and uploads the result. onCreate starts the page, time-option and
 * city requests, then wires ButtonClickListener actions 0 to 3 and a time picker that sets
 * promotionType and asks for the amount. The user's choices collect in public fields that later
 * steps read: the payment requests take promotionType and the amount text, and uploadAd takes the
 * paths, tags and adUrl. submitAd, also reached as validateAndPrepare, runs the checks, compresses
 * any chosen video into the cache first, and ends in uploadAd. The publish menu item follows the
 * same path inline.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.CursorLoader;

import app.ids.ResourceIds;
import app.ads.promotion.AmountCallback;
import app.ads.promotion.CloseActivityOnClickListener;
import app.ads.promotion.CommonModel;
import app.ads.promotion.DismissClickListener;
import app.ads.promotion.FinishOnDismissListener;
import app.ads.promotion.HashtagAddedListener;
import app.ads.promotion.HashtagChipFactory;
import app.ads.promotion.PageInfo;
import app.ads.promotion.PageListCallback;
import app.ads.promotion.PaymentStatusCallback;
import app.ads.promotion.SaveTagsClickListener;
import app.ads.promotion.StoragePermissionListener;
import app.ads.promotion.TimeListCallback;
import app.ads.promotion.VideoCompressionListener;
import app.prefs.PrefsStore;
import app.image.CityCallback;
import app.image.LanguageDetectCallback;
import app.image.settings.PathBuilder;

import com.example.videocompressionlibrary.VideoCompress;
import com.theartofdev.edmodo.cropper.CropImage;

import cn.jzvd.JzvdStd;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import util.view.ViewUtils;
import app.utils.ExtensionsKt;

public final class CreateWebAdActivity extends AppBaseActivity {

   /**
    * Supplies the base URL, token, ecosystem and coordinates for the server requests here. It is
    * created in onCreate before any of them.
    */
   public PrefsStore session;
   /**
    * Chosen hashtags. Cleared in onCreate, shown again as chips in showTagsDialog, and joined with
    * commas for the upload.
    */
   public ArrayList<String> tags=new ArrayList<String>();
   /**
    * imagePath comes from the crop result. videoPath comes from the video picker and is switched
    * to the compressed temp file during submit. adFilePath is set by submitAd or the publish item
    * and is uploaded as ad_file.
    */
   public String imagePath,videoPath,adFilePath;
   /**
    * Set to the activity itself at the end of onCreate; the compression dialog and its toasts use
    * it as their context.
    */
   public Context appContext;
   /**
    * Promotion time options. Picker item i shows getTimeArray().get(i).title and maps back to the
    * same element's id.
    */
   public ArrayList<CommonModel> timeArray;
   public int timeIndex;
   /**
    * Kept so the compression dialog's cancel button can stop the running compression.
    */
   public VideoCompress.VideoCompressTask compressionTask;
   /**
    * One field for both the compression and the upload progress dialogs. Each new dialog replaces
    * the reference, and the listeners dismiss whichever dialog is current.
    */
   public ProgressDialog progressDialog;
   public ArrayList<PageInfo> promotionItems;
   /**
    * Link sent as href. It is set from the URL extra in onCreate and is otherwise left empty.
    */
   public String adUrl = "";
   /**
    * Id of the selected time option, empty until the user picks one. Payment requests send it with
    * "00" appended.
    */
   public String promotionType = "";
   /**
    * Raw map from boxed view id to View, created on the first lookup.
    */
   public HashMap viewCache;

    /**
     * Request code for the video picker started by ButtonClickListener action 3, matched in
     * onActivityResult.
     */
    public final int videoPickRequestCode = 1;

    // Caches view lookups by id
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored, but get then returns null again. A view not found is
        // therefore looked up anew on each call rather than remembered as absent.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // Asks the server for the state of a payment order
    public static final void checkPaymentStatus(CreateWebAdActivity activity, String orderId) {
        // Sends the same fields as the newPayment request in ButtonClickListener except
        // req=getStatus. Amount and type are read again at call time, so they reflect the screen
        // as it is now. The reply goes to PaymentStatusCallback together with the order id.
        new ANRequest.PostRequestBuilder(activity.session.getBaseUrl() + "v2_paymentReq.py")
                .addBodyParameter("token", activity.session.getToken())
                .addBodyParameter("req", "getStatus")
                .addBodyParameter("orderID", orderId)
                .addBodyParameter("custID", "CUS" + activity.session.getToken())
                .addBodyParameter("amount", ((TextView) activity.findCachedView(ResourceIds.txtAmont)).getText().toString())
                .addBodyParameter("type", activity.promotionType + "00")
                .build()
                .getAsJSONObject(new PaymentStatusCallback(activity, orderId));
    }

    public static final void requestStoragePermissions(CreateWebAdActivity activity) {
        // Read and write storage are requested together with no rationale or options;
        // StoragePermissionListener handles the outcome.
        Permissions.check(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new StoragePermissionListener(activity));
    }

    public static final void showTagsDialog(CreateWebAdActivity activity) {
        String[] hashtags = activity.getResources().getStringArray(R.array.hashtags);
        // The resource array is copied before wrapping, so the fixed-size list given to
        // hashtagView is not backed by the array getStringArray returned.
        List<String> asList = Arrays.asList(Arrays.copyOf(hashtags, hashtags.length));
        // Raw list passed to both HashtagChipFactory and HashtagAddedListener, so both work on the
        // same picks for this dialog.
        ArrayList selectedTags = new ArrayList<>();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.tags_selection_dialog);
        dialog.show();
        HashtagView hashtagView = (HashtagView) dialog.findViewById(R.id.tags_dialog_tagview);
        Button button = (Button) dialog.findViewById(R.id.tags_dialog_okbtn);
        Button button2 = (Button) dialog.findViewById(R.id.tags_dialog_cancelbtn);
        NachoTextView ev = (NachoTextView) dialog.findViewById(R.id.nachotext);
        ev.addChipTerminator(' ', 2);
        ev.enableEditChipOnTouch(true, true);
        // Existing tags are written back as text with a space after each, e.g. ["sale","new"]
        // becomes "sale new ". The space is the chip terminator registered above.
        if (!activity.tags.isEmpty()) {
            StringBuilder tagText = new StringBuilder();
            for (String s : activity.tags) {
                tagText.append(s);
                tagText.append(" ");
            }
            ev.setText(tagText);
        }
        ev.setChipTokenizer(new SpanChipTokenizer<>(activity, new HashtagChipFactory(selectedTags), ChipSpan.class));
        ev.setChipTextColor(Color.parseColor("#ffffff"));
        hashtagView.setData(asList);
        hashtagView.addOnTagClickListener(new HashtagAddedListener(selectedTags, ev));
        // OK hands the chip field and the dialog to SaveTagsClickListener; cancel goes to
        // DismissClickListener.
        button.setOnClickListener(new SaveTagsClickListener(activity, ev, dialog));
        button2.setOnClickListener(new DismissClickListener(dialog));
    }

    public static final void startImageCrop(CreateWebAdActivity activity, Uri uri) {
        CropImage.ActivityBuilder cropBuilder = CropImage.activity(uri);
        // Opens the crop screen with guidelines on; its result comes back to this activity's
        // onActivityResult.
        cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
        cropBuilder.start(activity);
    }

    // Validates the ad and either uploads it or compresses the chosen video first
    public static final boolean submitAd(CreateWebAdActivity activity) {
        PathBuilder pathBuilder = new PathBuilder();
        // An image is required unless the intent sets EDIT_MODE to true; an absent extra counts as
        // false.
        if (activity.imagePath == null && !activity.getIntent().getBooleanExtra("EDIT_MODE", false)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_image_added), Toast.LENGTH_SHORT).show();
            return false;
        }
        EditText editTextAd = (EditText) activity.findCachedView(ResourceIds.editTextAd);
        // Empty text stops the submit with a toast and false. Whitespace-only text passes this
        // length check.
        if (editTextAd.getText().length() == 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_text_added), Toast.LENGTH_SHORT).show();
            return false;
        }
        EditText editTextAd2 = (EditText) activity.findCachedView(ResourceIds.editTextAd);
        // The ad text is appended to the PathBuilder and logged. Its toPath("vuka/images") result
        // becomes adFilePath, which uploadAd sends as ad_file.
        pathBuilder.append(editTextAd2.getText().toString());
        String sb2 = pathBuilder.sb.toString();
        Log.d("thp", "ad creation " + sb2);
        activity.adFilePath = pathBuilder.toPath("vuka/images");
        String sourcePath = activity.videoPath;
        // With no video, the ad uploads at once and the method reports true.
        if (sourcePath == null) {
            activity.uploadAd();
            return true;
        }
        try {
            // The compressed copy goes to a new tmp*.mp4 file in the cache dir. videoPath is
            // switched to it before compression starts, while VideoCompressionListener receives
            // the original path as sourcePath.
            File file = File.createTempFile("tmp", ".mp4", activity.getCacheDir());
            activity.compressionTask = VideoCompress.compressVideoMedium(sourcePath, activity.videoPath = file.getPath(), new VideoCompressionListener(activity, sourcePath));
        } catch (IOException ioException) {
            ioException.printStackTrace();
            Toast.makeText(activity.appContext, activity.getString(R.string.something_went_wrong_compression), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // timeArray and session are created before the requests below, which read session and
        // report back into this activity.
        timeArray = new ArrayList<>();
        session  = new PrefsStore(this);

        setContentView(R.layout.create_activity_ad_new);

        timeIndex = 0;

        // Page list request whose req is "22" followed by the token, e.g. token "t9" gives "22t9";
        // PageListCallback handles the reply.
        new ANRequest.GetRequestBuilder(session.getBaseUrl() + "v2_listContents.py")
                .addQueryParameter("ecosystem", session.getEnv())
                .addQueryParameter("req", "22" + session.getToken())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new PageListCallback(this));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // Up navigation is shown here and handled by onSupportNavigateUp, which finishes the
        // screen.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar2 = getSupportActionBar();
        supportActionBar2.setDisplayShowHomeEnabled(true);

        // Tags start empty each time the screen is created.
        this.tags.clear();
        // Asks for the banner details with req=getDetails; TimeListCallback handles the reply.
        new ANRequest.PostRequestBuilder(session.getBaseUrl() + "getAdBannerDetails.py")
                .addBodyParameter("token",this.session.getToken())
                .addBodyParameter("req","getDetails")
                .build()
                .getAsJSONObject(new TimeListCallback(this));
        // With a URL extra, the link comes from the caller and linearLayout5 is hidden; an extra
        // holding null leaves adUrl empty. Without the extra, linearLayout5 is shown.
        if (getIntent().hasExtra("URL")) {
            LinearLayout linearLayout5 = (LinearLayout) findCachedView(ResourceIds.linearLayout5);
            ViewUtils.hide(linearLayout5);
            String stringExtra = getIntent().getStringExtra("URL");
            if (stringExtra != null) {
                this.adUrl = stringExtra;
            } else {
                this.adUrl = "";
            }
        }else{
            LinearLayout linearLayout5 = (LinearLayout) findCachedView(ResourceIds.linearLayout5);
            ViewUtils.show(linearLayout5);
        }

        ((Button) findCachedView(ResourceIds.nextBtn)).setOnClickListener(new ButtonClickListener(0,this));
        ((AppCompatEditText) findCachedView(ResourceIds.etTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Titles are rebuilt from timeArray on every tap, so options that arrive after
                // onCreate appear. With an empty list, the dialog has no items.
                final String[] titles = new String[getTimeArray().size()];
                int length = getTimeArray().size();
                for (int i2 = 0; i2 < length; i2++) {
                    titles[i2] = getTimeArray().get(i2).title;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(CreateWebAdActivity.this);
                // OK only cancels the dialog, because a choice is applied as soon as an item is
                // tapped.
                builder.setTitle("Select ad promotion time").setPositiveButton("OK", CancelDialogListener.instance);
                // -1 means no item starts checked.
                builder.setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ((AppCompatEditText) findCachedView(ResourceIds.etTime)).setText(titles[i]);
                        dialogInterface.dismiss();
                        CreateWebAdActivity createWebAdActivity = CreateWebAdActivity.this;
                        // Tapping item i stores that option's id as promotionType and asks the
                        // server for its amount with req=getAmount; AmountCallback handles the
                        // reply.
                        createWebAdActivity.promotionType = createWebAdActivity.getTimeArray().get(i).id;
                        String id2 = createWebAdActivity.getTimeArray().get(i).id;
                        new ANRequest.PostRequestBuilder(createWebAdActivity.session.getBaseUrl() + "getAdBannerDetails.py")
                                .addBodyParameter("token", createWebAdActivity.session.getToken())
                                .addBodyParameter("req", "getAmount")
                                .addBodyParameter("id", id2)
                                .build()
                                .getAsJSONObject(new AmountCallback(createWebAdActivity));
                    }
                });
                builder.show();
            }
        });


        EditText ettext_locations = (EditText) findCachedView(ResourceIds.ettext_locations);
        // The city list uses the base URL saved under "baseurl" in the GALMERIX preferences,
        // defaulting to an empty string, rather than the session's base URL.
        SharedPreferences sharedPreferences = getSharedPreferences("GALMERIX", 0);
        sharedPreferences.edit();
        String[] curLoc = new String[]{""};
        new ANRequest.GetRequestBuilder(sharedPreferences.getString("baseurl", "") + "getCity.py")
                .build()
                .getAsJSONArray(new CityCallback(curLoc, ettext_locations));


        final EditText editText = (EditText) findCachedView(ResourceIds.editTextAd);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                EditText ettext_language = (EditText) findCachedView(ResourceIds.ettext_language);
                String string = charSequence.toString();
                // Text longer than 4 characters sends a language request on every change, e.g.
                // typing "Hello" sends one. Text of 4 or fewer characters clears the language
                // field.
                if (string.length() > 4) {
                    String[] strArr = new String[]{""};
                    new ANRequest.GetRequestBuilder("https://ws.detectlanguage.com/0.2/detect")
                            .addQueryParameter("q", string)
                            .addQueryParameter("key", "YOUR_DETECTLANGUAGE_API_KEY")
                            .build()
                            .getAsJSONObject(new LanguageDetectCallback(strArr, ettext_language));
                } else {
                    ettext_language.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ((NachoTextView)findCachedView(ResourceIds.editTagAd)).addChipTerminator(' ', 2);
        ((NachoTextView)findCachedView(ResourceIds.editTagAd)).setOnClickListener(new ButtonClickListener(1, this));

        // The image (action 2) and the video placeholder (action 3) go through
        // ButtonClickListener, as does the tag field (action 1) wired just above.
        ImageView imageView2 = (ImageView) findCachedView(ResourceIds.imageViewAd);
        imageView2.setOnClickListener(new ButtonClickListener(2, this));
        ((ImageView) findCachedView(ResourceIds.video_dummy_View)).setOnClickListener(new ButtonClickListener(3, this));
        // appContext is set last; nothing in onCreate itself uses it.
        this.appContext = this;
    }

    /**
     * Builds and sends the multipart upload, showing a progress dialog that the reply or the error
     * dismisses. All steps sit in one try, so any Throwable, checked ones included, is rethrown
     * through sneakyThrow.
     */
    public final void uploadAd() {
        try {
            StringBuilder tailString=new StringBuilder();
            // Tags are joined with a comma after each one, e.g. ["sale","new"] gives "sale,new,";
            // no tags give "".
            for(String temp: tags)
            {
                tailString.append(temp);
                tailString.append(",");
            }

            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getString(R.string.uploading__));
            // Style 1 is a horizontal bar filled from upload progress below. Back and outside taps
            // cannot cancel it; only its neutral (-3) button can.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setProgress(0);
            this.progressDialog.setButton(-3, getString(R.string.cancel_upload), DialogDismissListener.instance);
            this.progressDialog.show();

            ANRequest.MultiPartBuilder gridRequestBuilder= new ANRequest.MultiPartBuilder(session.getBaseUrl() + "uploadADs.py")
                    .addMultipartParameter("token",session.getToken())
                    .addMultipartParameter("ecosystem", session.getEnv());

            // The image is re-encoded rather than sent as is. It is loaded through
            // ExtensionsKt.decodeSampledBitmapFromResource with 612 and 816 and written as JPEG at
            // quality 80 to cacheDir/images under the same file name.
            if (this.imagePath != null) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String imagesDir = getCacheDir().getPath() + File.separator + "images";
                File file2 = new File(this.imagePath);
                String name = file2.getName();
                String str6 = imagesDir + File.separator + name;
                File parentFile = new File(str6).getParentFile();
                // mkdirs creates the images folder on first use.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(str6);
                    ExtensionsKt.decodeSampledBitmapFromResource(file2, 612, 816).compress(compressFormat, 80, fos);
                } catch (Throwable thrown) {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    throw thrown;
                }
                fos.flush();
                fos.close();
                gridRequestBuilder.addMultipartFile("image",new File(str6));
            }
            // When submit went through compression, videoPath is the compressed temp file here.
            if (this.videoPath != null) {
                gridRequestBuilder.addMultipartFile("video", new File(this.videoPath));
            }
            gridRequestBuilder.addMultipartParameter("href",adUrl);
            gridRequestBuilder.addMultipartFile("ad_file", new File(this.adFilePath));
            gridRequestBuilder.addMultipartParameter("tags",tailString.toString());

            EditText ettext_language = (EditText) findCachedView(ResourceIds.ettext_language);
            gridRequestBuilder.addMultipartParameter("lang",ettext_language.getText().toString());

            EditText ettext_locations = (EditText) findCachedView(ResourceIds.ettext_locations);
            gridRequestBuilder.addMultipartParameter("loc",ettext_locations.getText().toString());

            // lat and long come from the session, not from the location field, which is sent as
            // loc.
            gridRequestBuilder.addMultipartParameter("lat",this.session.getLat());
            gridRequestBuilder.addMultipartParameter("long",this.session.getLng());
            gridRequestBuilder.build().setUploadProgressListener(new UploadProgressListener() {
                @Override
                public final void onProgress(long j, long j2) {
                    // Fraction of bytes sent, scaled to 0-100: 512 of 2048 bytes gives 0.25 and
                    // progress 25.
                    double fraction = (float) j / j2;
                    progressDialog.setProgress((int) (fraction * 100.0));
                }
            }).setAnalyticsListener(NetworkStatsLogger.instance).getAsOkHttpResponse(new OkHttpResponseListener()  {

                @Override
                public void onResponse(Response response) {
                    Log.d("thp", "OnResponse " + response.code());
                    // Only HTTP 200 counts as success; any other status is shown in a toast.
                    if (response.code() == 200) {
                        progressDialog.dismiss();
                        CreateWebAdActivity createWebAdActivity = CreateWebAdActivity.this;
                        final AlertDialog alert = new AlertDialog.Builder(createWebAdActivity).create();
                        String adSubmissionIntro = createWebAdActivity.getString(R.string.upload_successful);
                        alert.setTitle(adSubmissionIntro);
                        String adSubmissionDetail = createWebAdActivity.getString(R.string.ad_submitted_dialog);
                        alert.setMessage(adSubmissionDetail);
                        alert.setButton(-3, createWebAdActivity.getString(R.string.ok), new CloseActivityOnClickListener(createWebAdActivity));
                        alert.setOnDismissListener(new FinishOnDismissListener(createWebAdActivity));
                        alert.show();
                        // After success, every entry directly inside vuka/images on external
                        // storage is deleted. A null from list() skips the loop.
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        String path = externalStorageDirectory.getPath();
                        File file = new File(path, "vuka/images");
                        if (file.isDirectory()) {
                            String[] list = file.list();
                            if (list != null) {
                                int length = list.length;
                                for (int i3 = 0; i3 < length; i3++) {
                                    new File(file, list[i3]).delete();
                                }
                            }
                        }
                    } else {
                        // The status code is appended to the message text, followed by ")".
                        Toast.makeText(getApplicationContext(), CreateWebAdActivity.this.getString(R.string.something_went_wrong_upload) + response.code() + ")", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Failures without a usable response show the ANError code in the same way.
                    Toast.makeText(getApplicationContext(), CreateWebAdActivity.this.getString(R.string.something_went_wrong_upload) + anError.getErrorCode() + ")", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            });
        } catch (Throwable thrown) {
            // sneakyThrow lets the IOException from the stream calls leave uploadAd without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only RESULT_OK (-1) results are handled; cancelled picks and crops are ignored.
        if (i2 == -1) {
            // Code 203 carries a crop result, read with CropImage.getActivityResult. The cropped
            // file's path becomes imagePath.
            if (i == 203) {
                CropImageView.CropResult activityResult = CropImage.getActivityResult(intent);
                ImageView imageView = (ImageView) findCachedView(ResourceIds.imageViewAd);
                imageView.setImageURI(activityResult.getUri());
                ImageView imageView2 = (ImageView) findCachedView(ResourceIds.imageViewAd);
                Resources resources = getResources();
                // The height is 120 dp converted to pixels and the width is match parent, so at
                // density 2.0 the height is 240 px.
                imageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (120 * resources.getDisplayMetrics().density)));
                Uri uri = activityResult.getUri();
                this.imagePath = uri.getPath();
            }
            // Code 200 is a picked image, turned into a Uri by getPickImageResultUri. Storage
            // permissions are checked again before the crop starts, and a denial shows a message
            // instead.
            if (i == 200) {
                final Uri imageUri = CropImage.getPickImageResultUri(this, intent);
                Permissions.check(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new PermissionHandler() {

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        Activity activity = CreateWebAdActivity.this;
                        String string = activity.getString(R.string.error_permission_rejected);
                        ViewUtils.showMessage(activity, string);
                    }

                    @Override
                    public void onGranted() {
                        startImageCrop(CreateWebAdActivity.this, imageUri);
                    }
                });
            }
            // For a video pick, the file path comes from the _data column and the byte size from
            // _size, each through its own cursor.
            if (i == this.videoPickRequestCode) {
                Uri data = intent.getData();
                String[] strArr2 = new String[]{"_data"};
                // loadInBackground is called directly, so the query runs synchronously on the
                // calling thread.
                Cursor loadInBackground = new CursorLoader(this, data, strArr2, null, null, null).loadInBackground();
                int columnIndexOrThrow = loadInBackground.getColumnIndexOrThrow("_data");
                loadInBackground.moveToFirst();
                String[] videoInfo = new String[2];
                videoInfo[0] = loadInBackground.getString(columnIndexOrThrow);
                String[] strArr3 = new String[]{"_size"};
                Cursor loadInBackground2 = new CursorLoader(this, data, strArr3, null, null, null).loadInBackground();
                loadInBackground2.moveToFirst();
                int columnIndex = loadInBackground2.getColumnIndex(strArr3[0]);
                videoInfo[1] = "" + loadInBackground2.getLong(columnIndex);
                loadInBackground2.close();
                this.videoPath = videoInfo[0];
                // Kind 1 is a mini thumbnail, used as the player's preview image.
                Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(videoInfo[0], 1);
                long parseLong = Long.parseLong(videoInfo[1]);
                // Integer division floors: 7,340,032 bytes is 7 MB and warns, while 6,291,455
                // bytes floors to 5 and passes. The warning never rejects the video.
                long sizeInMb = parseLong / ((long) 1024) / ((long) 1024);
                if (sizeInMb > 5) {
                    Toast.makeText(getApplicationContext(), "Video size is larger than " + sizeInMb + " MB. Consider uploading a smaller video!", Toast.LENGTH_SHORT).show();
                }
                // The placeholder is hidden and the player is shown and set up with the picked
                // path.
                ImageView imageView4 = (ImageView) findCachedView(ResourceIds.video_dummy_View);
                ViewUtils.hide(imageView4);
                JzvdStd jzvd = (JzvdStd) findCachedView(ResourceIds.videoViewAd);
                ViewUtils.show(jzvd);
                ((JzvdStd) findCachedView(ResourceIds.videoViewAd)).setUp(this.videoPath, "", 1);
                ((JzvdStd) findCachedView(ResourceIds.videoViewAd)).thumbImageView.setImageBitmap(createVideoThumbnail);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // For 2011, a grant (0) of the first permission opens the CropImage image picker; empty
        // results or a denial show a long toast.
        if (i == 2011) {
            if (iArr.length != 0 && iArr[0] == 0) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, getString(R.string.cancel_permission_not_granted), 1).show();
            }
        }
        // For 201, the same not-granted toast is shown.
        if (i == 201) {
            Toast.makeText(this, getString(R.string.cancel_permission_not_granted), 1).show();
        }
    }

        @Override
        public boolean onOptionsItemSelected(MenuItem menuItem) {
            String notify_id = UUID.randomUUID().toString();
            // Only the publish item is handled here; other items go to the superclass.
            if (menuItem.getItemId() != R.id.action_publish) {
                return super.onOptionsItemSelected(menuItem);
            }
            PathBuilder pathBuilder = new PathBuilder();

            // Runs the same checks and adFilePath setup as submitAd, and returns false if either
            // check fails.
            if (this.imagePath == null && !getIntent().getBooleanExtra("EDIT_MODE", false)) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_image_added), Toast.LENGTH_SHORT).show();
                return false;
            }

            EditText editTextAd = (EditText) findCachedView(ResourceIds.editTextAd);
            if (editTextAd.getText().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_text_added), Toast.LENGTH_SHORT).show();
                return false;
            }
            EditText editTextAd2 = (EditText) findCachedView(ResourceIds.editTextAd);
            pathBuilder.append(editTextAd2.getText().toString());
            String sb2 = pathBuilder.sb.toString();
            Log.d("thp", "ad creation " + sb2);
            adFilePath = pathBuilder.toPath("vuka/images");
            String str = "tmp";
            String str2 = ".mp4";

            String sourcePath = this.videoPath;
            if (sourcePath == null) {
                uploadAd();
                return true;
            }
            try {
                File file = File.createTempFile(str, str2, getCacheDir());
                // Unlike submitAd, this compression listener is inline. onStart opens the progress
                // dialog, onFail and the cancel button both point videoPath back at the original,
                // and onSuccess closes the dialog and uploads the compressed file.
                this.compressionTask = VideoCompress.compressVideoMedium(sourcePath, this.videoPath = file.getPath(), new VideoCompress.CompressListener() {

                    @Override
                    public void onProgress(float f) {
                        // Progress arrives as a float and is truncated into the dialog.
                        progressDialog.setProgress((int) f);
                    }

                    @Override
                    public void onFail() {
                        progressDialog.dismiss();
                        videoPath = sourcePath;
                        Toast.makeText(appContext, getString(R.string.something_went_wrong_compression), Toast.LENGTH_LONG).show();
                        Log.d("videocompression", "fail");
                    }

                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        // uploadAd then opens its own upload dialog, which replaces
                        // progressDialog.
                        uploadAd();
                    }

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(appContext);
                        progressDialog.setMessage(CreateWebAdActivity.this.getString(R.string.compressing_video));
                        progressDialog.setProgressStyle(1);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgress(0);
                        progressDialog.setButton(-3, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                // cancel(true) is called on the stored task, and videoPath is
                                // restored so a later submit starts from the original file.
                                compressionTask.cancel(true);
                                videoPath = sourcePath;
                            }
                        });
                        progressDialog.show();
                    }
                });
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(appContext, getString(R.string.something_went_wrong_compression), Toast.LENGTH_LONG).show();
            }

            return true;
        }

        /**
         * Read by the time picker; it returns the live list, not a copy.
         */
        public final ArrayList<CommonModel> getTimeArray() {
            return this.timeArray;
        }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * checkPaymentStatus under the name the payment callbacks use, after
     * PromoteContentActivity.PAYMENT_CHECK_DELAY_MS rather than at once, and no more once this
     * screen is gone: the order stays unpaid until the user pays on the payment page.
     */
    public static final void refreshPayment(final CreateWebAdActivity activity, final String orderId) {
        // Posted on the main looper, so the status request, which reads txtAmont, runs on the UI
        // thread once the delay has passed.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    checkPaymentStatus(activity, orderId);
                }
            }
        }, PromoteContentActivity.PAYMENT_CHECK_DELAY_MS);
    }

    /**
     * The checks submitAd makes after the payment, made before it too, so that no ad is paid for
     * that cannot be uploaded: an image (unless EDIT_MODE) and a text.
     */
    public static final boolean adIsComplete(CreateWebAdActivity activity) {
        if (activity.imagePath == null && !activity.getIntent().getBooleanExtra("EDIT_MODE", false)) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_image_added), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (((EditText) activity.findCachedView(ResourceIds.editTextAd)).getText().length() == 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_text_added), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** submitAd under the name PromotionSuccessCallback uses. */
    public static final boolean validateAndPrepare(CreateWebAdActivity activity) {
        return submitAd(activity);
    }
}
