/*
 * Second step of creating a sell listing: it shows the title and location from the previous step
 * with the user's avatar, and collects images and a price. Both add-image buttons ask for storage
 * permissions, then open a multi-select image chooser with request code 0 or 10. onActivityResult
 * sends code-0 picks through the PickiT resolver, whose PickiTonCompleteListener callbacks fill
 * the lists later, and copies code-10 picks at once. uploadPaths and imagePaths are shared with
 * ImageActionClickListener, which clears them or passes them on. Views come from
 * findCachedViewById, whose cache onDestroyView empties.
 */
package app.market.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.comments.model.ImageRemovePagerAdapter;
import app.ids.ResourceIds;
import app.image.ImageUtils;
import app.prefs.PrefsStore;
import com.galmerix.vukasocial.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import util.view.ViewUtils;

public final class CreateSellItemStep2Fragment extends Fragment
        implements PickiTCallbacks {
    /**
     * Request code for the first pick. It is left at 0, the value onActivityResult checks to take
     * the picker route that replaces the current selection.
     */
    public int imageRequestCode;
    /**
     * Request code for the add-more pick. Its results are appended to the existing selection
     * rather than replacing it.
     */
    public final int extraImageRequestCode = 10;

    /**
     * Copied from the fragment arguments in onCreateView. Title and location are shown on screen,
     * while category is only forwarded to the offer step.
     */
    public String title = "", category="", location="";
    /**
     * Paths handed to the offer step for upload. For code-0 picks each entry matches imagePaths;
     * for code-10 picks it is the path of the resampled copy, so the two lists hold different
     * strings at the same index.
     */
    public ArrayList<String> uploadPaths;
    /**
     * Sources shown in the slider: resolved file paths for code-0 picks and content URI strings
     * for code-10 picks. The slider adapter is built over this same list, so later appends appear
     * after notifyDataSetChanged.
     */
    public ArrayList<String> imagePaths;
    public PrefsStore userProfile;
    public PickiT picker;
    /**
     * Raw map from view id to looked-up View, created lazily by findCachedViewById.
     */
    public HashMap viewCache;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled chooser leaves the lists and views untouched.
        if (resultCode == -1) {
            // A fresh pick replaces the selection, so both lists are emptied before the picker
            // starts delivering paths.
            if (requestCode == 0) {
                ArrayList<String> paths = imagePaths;
                paths.clear();
                ArrayList<String> list = uploadPaths;
                list.clear();
                if (data!=null) {
                    // With ALLOW_MULTIPLE the chooser returns several items in ClipData, but a
                    // single selection may come back only through getData, hence the else branch.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();

                        for (int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            PickiT mediaPicker = picker;
                            if (mediaPicker == null) {
                                // Throws if onCreateView has not yet created the picker.
                                Intrinsics.throwUninitializedPropertyAccessException(
                                        "pickiT");
                            }

                            // getPath returns nothing here. Each resolved path arrives later
                            // through PickiTonCompleteListener, so the lists may still be empty
                            // when the slider adapter is built below.
                            mediaPicker.getPath(imageUri, Build.VERSION.SDK_INT);
                        }
                    } else if (data.getData() != null) {
                        Uri imagePath = data.getData();
                        PickiT mediaPicker = picker;
                        if (mediaPicker == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "pickiT");
                        }

                        mediaPicker.getPath(imagePath, Build.VERSION.SDK_INT);
                    }
                }
            }
            // Add-more results are appended to what is already selected and processed
            // synchronously on this thread.
            if (requestCode == extraImageRequestCode && data !=null) {
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();

                    for (int i = 0; i < count; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        Context context = this.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                        // The checks in this loop throw NullPointerException on a missing context
                        // or an unresolvable path. One bad item then aborts the loop, leaves the
                        // earlier items in the lists, and skips the slider update below.
                        String filePath = ImageUtils.getPathFromUri(context, imageUri);
                        if (filePath == null) {
                            Intrinsics.throwNpe();
                        }

                        // Decodes the file with 1600 by 1600 passed as the target bounds, then
                        // saves that bitmap. The saved copy's path is recorded for upload, while
                        // the slider keeps the original URI.
                        Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, 1600, 1600);
                        Context saveContext = this.getContext();
                        if (saveContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(saveContext, "context!!");
                        String imagePath = ImageUtils.saveBitmap(saveContext, imageUri, bitmap);
                        ArrayList<String> pathList = this.uploadPaths;
                        if (pathList == null) {
                            Intrinsics.throwNpe();
                        }

                        if (imagePath == null) {
                            Intrinsics.throwNpe();
                        }

                        // uploadPaths gets the saved copy and imagePaths the original URI, at the
                        // same index for each item.
                        pathList.add(imagePath);
                        pathList = this.imagePaths;
                        if (pathList == null) {
                            Intrinsics.throwNpe();
                        }

                        pathList.add(imageUri.toString());
                    }
                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    Context context = this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    if (imageUri == null) {
                        Intrinsics.throwNpe();
                    }

                    String filePath = ImageUtils.getPathFromUri(context, imageUri);
                    if (filePath == null) {
                        Intrinsics.throwNpe();
                    }

                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, 1600, 1600);
                    Context saveContext = this.getContext();
                    if (saveContext == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(saveContext, "context!!");
                    String imagePath = ImageUtils.saveBitmap(saveContext, imageUri, bitmap);
                    ArrayList<String> pathList = this.uploadPaths;
                    if (pathList == null) {
                        Intrinsics.throwNpe();
                    }

                    if (imagePath == null) {
                        Intrinsics.throwNpe();
                    }

                    pathList.add(imagePath);
                    pathList = this.imagePaths;
                    if (pathList == null) {
                        Intrinsics.throwNpe();
                    }

                    pathList.add(imageUri.toString());
                }
            }

            // Runs for every OK result, whatever the request code. It swaps the empty-state add
            // button for the image action buttons and shows the slider.
            LinearLayout linearLayout4 = (LinearLayout)this.findCachedViewById(ResourceIds.imageActionBtns);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "imageActionBtns");
            linearLayout4.setVisibility(View.VISIBLE);
            ConstraintLayout constraintLayout = (ConstraintLayout)this.findCachedViewById(ResourceIds.adAddImageBtn);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "adAddImageBtn");
            constraintLayout.setVisibility(View.GONE);
            ViewPager viewPager = (ViewPager)this.findCachedViewById(ResourceIds.slider);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "slider");
            ViewUtils.show(viewPager);
            ViewPager sliderPager = (ViewPager)this.findCachedViewById(ResourceIds.slider);
            Intrinsics.checkExpressionValueIsNotNull(sliderPager, "slider");
            Context adapterContext = this.getContext();
            if (adapterContext == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(adapterContext, "context!!");
            ArrayList<String> sliderPaths = this.imagePaths;
            if (sliderPaths == null) {
                Intrinsics.throwNpe();
            }

            // A new adapter is set on each result, over the shared imagePaths list; the clear
            // action in ImageActionClickListener empties this same list.
            sliderPager.setAdapter(new ImageRemovePagerAdapter(adapterContext, sliderPaths));
        }
    }

    // Looks a view up once and keeps it cached by id.
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        // A cached null also lands here, so an id missing from the layout is looked up again on
        // each call.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView returns, or after the view is destroyed, there is no root. Null
            // is returned without caching so that a later call can still find the view.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments from the previous step. Each missing key falls back to an empty string, and
        // without a bundle the fields keep their empty defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("Name", "");
            Intrinsics.checkExpressionValueIsNotNull(title, "bundle.getString(\"Name\",\"\")");
            this.title = title;
            String  category = bundle.getString("Category", "");
            Intrinsics.checkExpressionValueIsNotNull(category, "bundle.getString(\"Category\",\"\")");
            this.category = category;
            String  location = bundle.getString("Location", "");
            Intrinsics.checkExpressionValueIsNotNull(location, "bundle.getString(\"Location\",\"\")");
            this.location = location;
        }
        Context  context = this.getContext();
        // The fragment registers itself as the picker's callback target, which is how
        // PickiTonCompleteListener receives resolved paths.
        this.picker = new PickiT(context, this);
        // Both lists are recreated whenever the view is, so each new view starts with no selected
        // images.
        this.imagePaths = new ArrayList<>();
        this.uploadPaths = new ArrayList<>();
        context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        this.userProfile = new PrefsStore(context);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_create_sell_item_step2, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache stops lookups from returning views of the destroyed hierarchy once a
        // new view is created.
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        AppCompatTextView adLocation =
                (AppCompatTextView)findCachedViewById(ResourceIds.adLocation);
        Intrinsics.checkExpressionValueIsNotNull(adLocation, "adLocation");
        // Fills the header from fields that onCreateView set, which runs before this method.
        adLocation.setText((CharSequence)this.location);
        TextView adTitle = (TextView)findCachedViewById(ResourceIds.adTitle);
        Intrinsics.checkExpressionValueIsNotNull(adTitle, "adTitle");
        adTitle.setText((CharSequence)this.title);
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        RequestManager requestManager = Glide.with(context);
        StringBuilder urlBuilder = new StringBuilder("https://");
        PrefsStore prefs = this.userProfile;
        if (prefs == null) {
            Intrinsics.throwNpe();
        }

        requestManager.load(urlBuilder.append(prefs.getAvatar()).toString()).into((CircleImageView)this.findCachedViewById(ResourceIds.adAvatar));
        ((AppCompatTextView)findCachedViewById(ResourceIds.addImageBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Storage permissions are checked first. The chooser opens only from onGranted,
                // and a denial shows a toast instead.
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                Permissions.check(CreateSellItemStep2Fragment.this.getActivity(), permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        FragmentActivity activity = CreateSellItemStep2Fragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        String message = CreateSellItemStep2Fragment.this.getString(R.string.error_permission_rejected);
                        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error_permission_rejected)");
                        ViewUtils.showToast(activity, message);
                    }

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                        // imageRequestCode is 0, so the result takes the replace-selection route
                        // in onActivityResult.
                        CreateSellItemStep2Fragment.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), CreateSellItemStep2Fragment.this.imageRequestCode);
                    }
                });
            }
        });
        ((Button)findCachedViewById(ResourceIds.imageAddMore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                Permissions.check(CreateSellItemStep2Fragment.this.getActivity(), permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        FragmentActivity activity = CreateSellItemStep2Fragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        String message = CreateSellItemStep2Fragment.this.getString(R.string.error_permission_rejected);
                        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error_permission_rejected)");
                        ViewUtils.showToast(activity, message);
                    }

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                        // Code 10 sends the result to the append route in onActivityResult.
                        CreateSellItemStep2Fragment.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), CreateSellItemStep2Fragment.this.extraImageRequestCode);
                    }
                });
            }
        });
        ((Button)findCachedViewById(ResourceIds.imageClearAll)).setOnClickListener((new ImageActionClickListener(0, this)));
        ((Button)findCachedViewById(ResourceIds.btnNext)).setOnClickListener((new ImageActionClickListener(1, this)));
    }

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public CreateSellItemStep2Fragment() {
    }

    /**
     * The start and progress callbacks from the picker are ignored; only completion is handled.
     */
    @Override
    public void PickiTonStartListener() {}

    @Override
    public void PickiTonProgressUpdate(int currentPercentage) {}

    /**
     * The picker calls this once per resolved file from a request-code-0 pick. An unsuccessful
     * result or a null filePath is skipped. The other flags are not read.
     */
    @Override
    public void PickiTonCompleteListener(@Nullable String filePath, boolean wasDriveFile, boolean wasUnknownProvider,
                                   boolean wasSuccessful, @Nullable String reason) {


        // uploadPaths is checked before the success flag, so a callback that arrives before
        // onCreateView throws even for a failed result.
        ArrayList<String> pathList = this.uploadPaths;

        if (pathList == null) {
            Intrinsics.throwNpe();
        }

        if (!wasSuccessful || filePath == null) {
            return;
        }

        // The same resolved path goes into both lists, which keeps them index-aligned for code-0
        // picks.
        pathList.add(filePath);
        pathList = this.imagePaths;
        if (pathList == null) {
            Intrinsics.throwNpe();
        }

        pathList.add(filePath);

        // Results may arrive after onActivityResult has given the slider an adapter over this list.
        ViewPager sliderPager = (ViewPager)this.findCachedViewById(ResourceIds.slider);
        if (sliderPager != null && sliderPager.getAdapter() != null) {
            sliderPager.getAdapter().notifyDataSetChanged();
        }
    }
}
