/*
 * Handles the Clear all and Next buttons of CreateSellItemStep2Fragment, reading and writing that
 * fragment's shared uploadPaths and imagePaths lists and its cached views. Clear all empties both
 * lists and returns the screen to its empty state. Next either packs the title, location, price,
 * category and both path lists into a bundle and replaces the market container with
 * CreateOfferFragment, or reports what is missing.
 */
package app.market.detail;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import util.view.ViewUtils;

// Action 0 clears the selected images, action 1 moves on to the offer step.
public final class ImageActionClickListener implements View.OnClickListener {
    /**
     * Set once at construction; the fragment passes 0 for Clear all and 1 for Next.
     */
    public final int action;
    /**
     * Held as Object and cast to CreateSellItemStep2Fragment on every click, so any other type
     * fails only when the button is pressed.
     */
    public final Object fragment;

    public ImageActionClickListener(int action, Object fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
            if (this.action != 0) {
                if (this.action != 1) {
                    throw (RuntimeException)null;
                } else {
                    EditText  editText = (EditText)((CreateSellItemStep2Fragment)this.fragment).findCachedViewById
                            (ResourceIds.adPrice);
                    Intrinsics.checkExpressionValueIsNotNull(editText, "adPrice");
                    Editable  string = editText.getText();
                    Intrinsics.checkExpressionValueIsNotNull(string, "adPrice.text");
                    // Any character counts. The price text is not parsed here, so "abc" passes
                    // this check.
                    boolean hasText = string.length() > 0;

                    if (hasText) {
                        ArrayList  uploadPaths = ((CreateSellItemStep2Fragment)this.fragment).uploadPaths;

                        if (uploadPaths == null) {
                            Intrinsics.throwNpe();
                        }

                        // Navigation needs both a price and at least one image. For example, price
                        // "25" with two picked images builds the bundle, while price "25" with no
                        // images falls through to the messages below.
                        if (uploadPaths.size() != 0) {
                            Bundle  bundle = new Bundle();
                            AppCompatTextView addLocation =
                                    (AppCompatTextView)((CreateSellItemStep2Fragment)this.fragment)
                                    .findCachedViewById(ResourceIds.adLocation);
                            Intrinsics.checkExpressionValueIsNotNull(addLocation, "adLocation");
                            // Location and title are read back from the views, which onViewCreated
                            // filled from the arguments. Category comes from the field because it
                            // is not shown on screen.
                            bundle.putString("location", addLocation.getText().toString());
                            TextView adTile =  (TextView)((CreateSellItemStep2Fragment)this.fragment)
                                    .findCachedViewById(ResourceIds.adTitle);
                            Intrinsics.checkExpressionValueIsNotNull(adTile, "adTitle");
                            bundle.putString("adtitle", adTile.getText().toString());
                            EditText editText1 = (EditText)((CreateSellItemStep2Fragment)this.fragment)
                                    .findCachedViewById(ResourceIds.adPrice);
                            Intrinsics.checkExpressionValueIsNotNull(editText1, "adPrice");
                            bundle.putString("adprice", editText1.getText().toString());

                            String category = ((CreateSellItemStep2Fragment)this.fragment).category;
                            bundle.putString("adcategory", category);
                            // Both lists go to the offer step under separate keys: uploadpaths for
                            // the files to upload and imagepaths for the display sources.
                            bundle.putStringArrayList("uploadpaths", ((CreateSellItemStep2Fragment)this.fragment)
                                    .uploadPaths);
                            bundle.putStringArrayList("imagepaths", ((CreateSellItemStep2Fragment)this.fragment)
                                    .imagePaths);
                            CreateOfferFragment createOfferFragment = new CreateOfferFragment();
                            createOfferFragment.setArguments(bundle);
                            FragmentActivity  activity = ((CreateSellItemStep2Fragment)this.fragment).getActivity();
                            if (activity == null) {
                                Intrinsics.throwNpe();
                            }

                            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            if (fragmentManager == null) {
                                throw (RuntimeException)null;
                            } else {
                               FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
                                // Adding to the back stack lets Back return to this step instead
                                // of leaving the market screen.
                                fragmentTransaction.addToBackStack("OFFER");
                                // replace removes this fragment's view, so its onDestroyView runs
                                // and clears its view cache.
                                fragmentTransaction.replace(R.id.marketBaseView, createOfferFragment, null);
                                fragmentTransaction.commit();

                            }
                            // Returning here skips the validation messages that follow.
                            return;
                        }
                    }

                    EditText editText2 =  (EditText)((CreateSellItemStep2Fragment)this.fragment).
                            findCachedViewById(ResourceIds.adPrice);
                    Intrinsics.checkExpressionValueIsNotNull(editText2, "adPrice");
                    Editable  s2 = editText2.getText();
                    Intrinsics.checkExpressionValueIsNotNull(s2, "adPrice.text");
                    // The two checks are independent: with an empty price and no images, the price
                    // field shows an error and a toast appears as well.
                    if(s2.length()==0) {
                        EditText view = (EditText) ((CreateSellItemStep2Fragment) this.fragment).findCachedViewById(ResourceIds
                                .adPrice);
                        Intrinsics.checkExpressionValueIsNotNull(view, "adPrice");
                        view.setError(((CreateSellItemStep2Fragment) this.fragment).getString(R.string.addamount));
                    }

                        ArrayList  imageUrList = ((CreateSellItemStep2Fragment)this.fragment).uploadPaths;
                    if (imageUrList == null) {
                        Intrinsics.throwNpe();
                    }
                    // An empty upload list is reported with a toast; with a price of "25" and no
                    // images, this is the only message shown.
                    if (imageUrList.size() == 0) {
                        FragmentActivity activity = ((CreateSellItemStep2Fragment)this.fragment).getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        String  message =  ((CreateSellItemStep2Fragment)this.fragment).getString(R.string.select_atlease_one_image);
                        Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.select_atlease_one_image)");
                        ViewUtils.showToast(activity, message);

                    }

                }
                return;
            } else {
                // Clear all empties both lists, then undoes the view changes onActivityResult
                // made: it hides the slider and the action buttons and shows the add-image button
                // again.
                ArrayList  uploadlist = ((CreateSellItemStep2Fragment)this.fragment).uploadPaths;
                if (uploadlist == null) {
                    Intrinsics.throwNpe();
                }
                uploadlist.clear();
                ArrayList  imageUrList = ((CreateSellItemStep2Fragment)this.fragment).imagePaths;
                if (imageUrList == null) {
                    Intrinsics.throwNpe();
                }
                imageUrList.clear();
                ViewPager  viewPager = (ViewPager)((CreateSellItemStep2Fragment)this.fragment).findCachedViewById(ResourceIds.slider);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "slider");
                ViewUtils.hide(viewPager);
                ConstraintLayout addImageBtn =
                        (ConstraintLayout)((CreateSellItemStep2Fragment)this.fragment).findCachedViewById(ResourceIds.adAddImageBtn);
                Intrinsics.checkExpressionValueIsNotNull(addImageBtn, "adAddImageBtn");
                ViewUtils.show(addImageBtn);
                LinearLayout linearLayout =
                        (LinearLayout)((CreateSellItemStep2Fragment)this.fragment).findCachedViewById(ResourceIds.imageActionBtns);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "imageActionBtns");
                ViewUtils.hide(linearLayout);

            }
        }



}
