/*
 * Binds a list of marketplace posts to a RecyclerView, drawing each as an event, service or
 * market-offer card chosen from the post's type string. getItemViewType maps the type to 1, 2 or
 * 3, and onCreateViewHolder inflates the matching layout and wraps it in ServiceHolder,
 * MarketHolder or EventHolder. onBindViewHolder fills that holder and attaches ActionClickListener
 * instances, which call back into showContentMenu, showReportMenu or the detail activities. The
 * context and pref fields are set only in onCreateViewHolder, so getContext, getPref and every
 * bind path need at least one holder to have been created first. The three filter methods swap
 * dataList for a subset of a caller's list and redraw.
 */
package app.marketplace;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;
import com.bumptech.glide.Glide;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import common.text.UrlBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the adapter; positions index straight into it. The filter methods replace it
     * with a new list instead of editing it, so they leave the constructor's list unchanged.
     */
    public ArrayList<MarketPlaceDataModel> dataList;
    /**
     * Taken from the parent view group in onCreateViewHolder and read through getContext. It stays
     * null until the first holder is created, and until then getContext and the bind paths throw
     * UninitializedPropertyAccessException.
     */
    public Context context;
    /**
     * Rebuilt from context on every onCreateViewHolder call. During binding it supplies the base
     * URL for images, the user id for the ownership test and the currency for prices.
     */
    public PrefsStore pref;

    public FeedAdapter(ArrayList<MarketPlaceDataModel> arrayList) {
        this.dataList = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        MarketPlaceDataModel marketPlaceDataModel = this.dataList.get(i);
        Intrinsics.checkExpressionValueIsNotNull(marketPlaceDataModel, "dataList[position]");
        String str = marketPlaceDataModel.type;
        // "marketoffers" gives 2, "service" gives 1, and every other value gives 3, which
        // onCreateViewHolder treats as an event. The hashCode tests only screen the string before
        // equals confirms it. A null type throws a NullPointerException at the first hashCode
        // call.
        return str.hashCode() != 96891546 ? (str.hashCode() == 704293075 && str.equals("marketoffers")) ? 2 : (str.hashCode() == 1984153269 && str.equals("service")) ? 1 : 3 : 3;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Dispatches on the holder's concrete class, and a holder of any other class is left as it
        // was. Every branch needs context and pref already set. checkExpressionValueIsNotNull
        // throws IllegalStateException if a layout lacks one of the looked-up views. action holds
        // the event card's more-button code.
        int action;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        // A null row is rejected with IllegalStateException, so dataList must not contain nulls.
        MarketPlaceDataModel marketPlaceDataModel = this.dataList.get(i);
        Intrinsics.checkExpressionValueIsNotNull(marketPlaceDataModel, "dataList[position]");
        MarketPlaceDataModel marketPlaceDataModel2 = marketPlaceDataModel;
        if (holder instanceof EventHolder) {
            // Each branch sets the promoted badge both ways because holders are recycled. Without
            // the hide, a card reused from a promoted post would keep its badge.
            if (marketPlaceDataModel2.promoted) {
                TextView textView = ((EventHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.isPromted");
                ViewUtils.show(textView);
            } else {
                TextView textView2 = ((EventHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.isPromted");
                ViewUtils.hide(textView2);
            }

            try {
                Locale locale = Locale.getDefault();
                // Parses dateTime as yyyy-MM-dd HH:mm:ss and shows it as "MMM dd" plus "hh:mm aa",
                // so a time part of 14:05:00 appears as 02:05 PM in an English locale. A null
                // dateTime and a null parse result both throw inside the try, so they reach the
                // catch.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                String str = marketPlaceDataModel2.dateTime;
                if (str == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Date parse = simpleDateFormat.parse(str);
                    if (parse != null) {
                        long time = parse.getTime();
                        EventHolder eventHolder = (EventHolder) holder;
                        TextView textView3 = eventHolder.dateTimeView;
                        Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.datetime");
                        Locale locale2 = Locale.getDefault();
                        StringBuilder sb2 = new StringBuilder();
                        // SimpleDateFormat.format accepts the millisecond count as a Number, so
                        // both patterns render the same instant in the default time zone.
                        String format = new SimpleDateFormat("MMM dd", locale2).format(Long.valueOf(time));
                        Locale locale3 = Locale.getDefault();
                        sb2.append(format);
                        sb2.append(" " + new SimpleDateFormat("hh:mm aa", locale3).format(Long.valueOf(time)));
                        textView3.setText(sb2.toString());
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } catch (Exception unused) {
                // a missing or unparsable date leaves the date field as it is
            }

            // The image, texts and listeners are set only when context is present. Otherwise the
            // bind throws after the promoted and date steps have already changed the views.
            Context context2 = this.context;
            if (context2 != null) {
                // Loads only the first image of imagePath. substringBefore returns the text before
                // the first ";", or the whole path when there is none, so "a.jpg;b.jpg" loads
                // baseUrl plus "a.jpg". The placeholder shows until Glide finishes.
                Glide.with(context2).load(getPref().getBaseUrl() + StringsKt.substringBefore(marketPlaceDataModel2.imagePath, ";", marketPlaceDataModel2.imagePath)).placeholder(R.drawable.ic_image_placeholder).into(((EventHolder) holder).thumbView);

                TextView textView4 = ((EventHolder) holder).titleView;
                Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.title");
                textView4.setText(marketPlaceDataModel2.title);
                TextView textView5 = ((EventHolder) holder).descView;
                Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.hostedBy");
                // On the event card, descView shows hostedBy and locationView shows venue, not
                // description or a geocoded place.
                textView5.setText(marketPlaceDataModel2.hostedBy);
                TextView textView6 = ((EventHolder) holder).locationView;
                Intrinsics.checkExpressionValueIsNotNull(textView6, "holder.venue");
                textView6.setText(marketPlaceDataModel2.venue);

                // The more button is shown either way; only the action changes. It is 0, the
                // content menu, when the post's userId matches the stored user id, and 1, the
                // report menu, otherwise.
                if (Intrinsics.areEqual(marketPlaceDataModel2.userId, getPref().getUserId())) {
                    ImageView imageView = ((EventHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.moreBtn");
                    ViewUtils.show(imageView);
                    action = 0;
                } else {
                    ImageView imageView2 = ((EventHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView2, "holder.moreBtn");
                    ViewUtils.show(imageView2);
                    action = 1;
                }

                ((EventHolder) holder).moreButton.setOnClickListener(new ActionClickListener(action, this, marketPlaceDataModel2));

                ((EventHolder) holder).cardView.setOnClickListener(new ActionClickListener(2, this, marketPlaceDataModel2));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else if (holder instanceof MarketHolder) {
            if (marketPlaceDataModel2.promoted) {
                TextView textView7 = ((MarketHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView7, "holder.isPromted");
                ViewUtils.show(textView7);
            } else {
                TextView textView8 = ((MarketHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView8, "holder.isPromted");
                ViewUtils.hide(textView8);
            }

            Context context3 = this.context;
            if (context3 != null) {
                Glide.with(context3).load(getPref().getBaseUrl() + StringsKt.substringBefore(marketPlaceDataModel2.imagePath, ";", marketPlaceDataModel2.imagePath)).placeholder(R.drawable.ic_image_placeholder).into(((MarketHolder) holder).thumbView);
                TextView textView9 = ((MarketHolder) holder).titleView;
                Intrinsics.checkExpressionValueIsNotNull(textView9, "holder.title");
                textView9.setText(marketPlaceDataModel2.title);
                TextView textView10 = ((MarketHolder) holder).descView;
                Intrinsics.checkExpressionValueIsNotNull(textView10, "holder.desc");
                textView10.setText(marketPlaceDataModel2.description);
                // Only an exactly empty category hides the chip. A null category is not equal to
                // "", so the chip stays visible with no text; the service branch below follows the
                // same rule.
                final String str2 = marketPlaceDataModel2.category;
                if (!Intrinsics.areEqual(str2, "")) {
                    AppCompatTextView appCompatTextView = ((MarketHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView, "holder.category");
                    ViewUtils.show(appCompatTextView);
                    TextView textView11 = ((MarketHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(textView11, "holder.category");
                    textView11.setText(str2);
                } else {
                    AppCompatTextView appCompatTextView2 = ((MarketHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView2, "holder.category");
                    ViewUtils.hide(appCompatTextView2);
                }

                String str3 = marketPlaceDataModel2.userId;
                // Reads the pref field directly instead of through getPref, with the same throw
                // when it is unset. Code 6 picks the content menu for the owner and 7 the report
                // menu for others.
                PrefsStore prefsStore = this.pref;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                    throw null;
                } else if (Intrinsics.areEqual(str3, prefsStore.getUserId())) {
                    ImageView imageView3 = ((MarketHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView3, "holder.moreBtn");
                    ViewUtils.show(imageView3);
                    ((MarketHolder) holder).moreButton.setOnClickListener(new ActionClickListener(6, this, marketPlaceDataModel2));
                } else {
                    ImageView imageView4 = ((MarketHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView4, "holder.moreBtn");
                    ViewUtils.show(imageView4);
                    ((MarketHolder) holder).moreButton.setOnClickListener(new ActionClickListener(7, this, marketPlaceDataModel2));
                }

                try {
                    Context context4 = this.context;
                    if (context4 != null) {
                        // Reverse-geocodes the stored coordinates to a single address. Any failure
                        // inside the try hides the location view instead of leaving old text.
                        // Examples are a null or non-numeric latitude or longitude, a Geocoder
                        // IOException, or an empty result list at get(0).
                        List<Address> fromLocation = new Geocoder(context4, Locale.getDefault()).getFromLocation(Double.parseDouble(marketPlaceDataModel2.latitude), Double.parseDouble(marketPlaceDataModel2.longitude), 1);
                        AppCompatTextView appCompatTextView3 = ((MarketHolder) holder).locationView;
                        Intrinsics.checkExpressionValueIsNotNull(appCompatTextView3, "holder.location");
                        ViewUtils.show(appCompatTextView3);
                        Address address = fromLocation.get(0);
                        Intrinsics.checkExpressionValueIsNotNull(address, "address");
                        // Prefers the locality and falls back to the country name when the
                        // locality is null or empty. A null country name leaves the view blank.
                        if (address.getLocality() != null && !Intrinsics.areEqual(address.getLocality(), "")) {
                            TextView textView12 = ((MarketHolder) holder).locationView;
                            Intrinsics.checkExpressionValueIsNotNull(textView12, "holder.location");
                            textView12.setText(address.getLocality());
                        } else {
                            TextView textView13 = ((MarketHolder) holder).locationView;
                            Intrinsics.checkExpressionValueIsNotNull(textView13, "holder.location");
                            textView13.setText(address.getCountryName());
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } catch (Exception unused2) {
                    AppCompatTextView appCompatTextView4 = ((MarketHolder) holder).locationView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView4, "holder.location");
                    ViewUtils.hide(appCompatTextView4);
                }

                TextView textView14 = ((MarketHolder) holder).priceView;
                Intrinsics.checkExpressionValueIsNotNull(textView14, "holder.pricing");
                // The label is the stored currency, a " : " separator and the raw price, so
                // currency "EUR" with price "10" gives "EUR : 10". The card listener is attached
                // only after this succeeds.
                StringBuilder sb3 = new StringBuilder();
                PrefsStore prefsStore2 = this.pref;
                if (prefsStore2 != null) {
                    sb3.append(prefsStore2.getCurrency());
                    sb3.append(" : ");
                    sb3.append(marketPlaceDataModel2.price);
                    textView14.setText(sb3.toString());
                    ((MarketHolder) holder).cardView.setOnClickListener(new ActionClickListener(8, this, marketPlaceDataModel2));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else if (holder instanceof ServiceHolder) {
            // Service cards repeat the market card's steps, add a rating and a call button, and
            // leave out the price.
            if (marketPlaceDataModel2.promoted) {
                TextView textView15 = ((ServiceHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView15, "holder.isPromted");
                ViewUtils.show(textView15);
            } else {
                TextView textView16 = ((ServiceHolder) holder).promotedView;
                Intrinsics.checkExpressionValueIsNotNull(textView16, "holder.isPromted");
                ViewUtils.hide(textView16);
            }

            Context context5 = this.context;
            if (context5 != null) {
                Glide.with(context5).load(getPref().getBaseUrl() + StringsKt.substringBefore(marketPlaceDataModel2.imagePath, ";", marketPlaceDataModel2.imagePath)).placeholder(R.drawable.ic_image_placeholder).into(((ServiceHolder) holder).thumbView);
                TextView textView17 = ((ServiceHolder) holder).titleView;
                Intrinsics.checkExpressionValueIsNotNull(textView17, "holder.title");
                textView17.setText(marketPlaceDataModel2.title);
                TextView textView18 = ((ServiceHolder) holder).descView;
                Intrinsics.checkExpressionValueIsNotNull(textView18, "holder.desc");
                textView18.setText(marketPlaceDataModel2.description);
                final String str4 = marketPlaceDataModel2.category;
                if (!Intrinsics.areEqual(str4, "")) {
                    AppCompatTextView appCompatTextView5 = ((ServiceHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView5, "holder.category");
                    ViewUtils.show(appCompatTextView5);
                    TextView textView19 = ((ServiceHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(textView19, "holder.category");
                    textView19.setText(str4);
                } else {
                    AppCompatTextView appCompatTextView6 = ((ServiceHolder) holder).categoryView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView6, "holder.category");
                    ViewUtils.hide(appCompatTextView6);
                }

                TextView textView20 = ((ServiceHolder) holder).ratingView;
                Intrinsics.checkExpressionValueIsNotNull(textView20, "holder.starRating");
                // The rating string is shown exactly as stored, without formatting.
                textView20.setText(marketPlaceDataModel2.rating);

                String str5 = marketPlaceDataModel2.userId;
                PrefsStore prefsStore3 = this.pref;
                if (prefsStore3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                    throw null;
                } else if (Intrinsics.areEqual(str5, prefsStore3.getUserId())) {
                    ImageView imageView5 = ((ServiceHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView5, "holder.moreBtn");
                    ViewUtils.show(imageView5);
                    ((ServiceHolder) holder).moreButton.setOnClickListener(new ActionClickListener(3, this, marketPlaceDataModel2));
                } else {
                    ImageView imageView6 = ((ServiceHolder) holder).moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(imageView6, "holder.moreBtn");
                    ViewUtils.show(imageView6);
                    ((ServiceHolder) holder).moreButton.setOnClickListener(new ActionClickListener(4, this, marketPlaceDataModel2));
                }

                ((ServiceHolder) holder).callButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        // Requests CALL_PHONE through the Permissions helper with null rationale
                        // and options. The handler below runs when the helper reports the outcome.
                        Permissions.check(FeedAdapter.this.getContext(), new String[]{"android.permission.CALL_PHONE"}, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            // Checks the grant again with ContextCompat, where 0 equals
                            // PackageManager.PERMISSION_GRANTED, before sending ACTION_CALL, which
                            // places the call directly and needs that permission. The URI is
                            // "tel:" plus the post's mobile, so "12345" becomes tel:12345.
                            if (ContextCompat.checkSelfPermission(FeedAdapter.this.getContext(), "android.permission.CALL_PHONE") == 0) {
                                Context context = FeedAdapter.this.getContext();
                                StringBuilder sb = new StringBuilder();
                                sb.append("tel:");
                                // Each bind sets a new listener that captures that bind's post, so
                                // a recycled card dials the number of the post it was last bound
                                // to.
                                MarketPlaceDataModel marketPlaceDataModel = marketPlaceDataModel2;
                                sb.append(marketPlaceDataModel.mobile);
                                context.startActivity(new Intent("android.intent.action.CALL", Uri.parse(sb.toString())));
                            }
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> arrayList) {
                            // Null arguments throw, as Kotlin parameter checks do. Otherwise the
                            // helper's default denial handling runs first, then a toast of length
                            // 0, Toast.LENGTH_SHORT, says the feature cannot be used.
                            if (context == null) {
                                Intrinsics.checkNotNullParameter(context, "context");
                                throw null;
                            } else if (arrayList != null) {
                                super.onDenied(context, arrayList);
                                Toast.makeText(context, "If you reject this permission, you can not use this functionality.", 0).show();
                            } else {
                                Intrinsics.checkNotNullParameter(arrayList, "deniedPermissions");
                                throw null;
                            }
                        }
                    });
                    }
                });

                try {
                    Context context6 = this.context;
                    if (context6 != null) {
                        // Same lookup, failure handling and locality or country fallback as the
                        // market card, applied to the service card's location view.
                        List<Address> fromLocation2 = new Geocoder(context6, Locale.getDefault()).getFromLocation(Double.parseDouble(marketPlaceDataModel2.latitude), Double.parseDouble(marketPlaceDataModel2.longitude), 1);
                        AppCompatTextView appCompatTextView7 = ((ServiceHolder) holder).locationView;
                        Intrinsics.checkExpressionValueIsNotNull(appCompatTextView7, "holder.location");
                        ViewUtils.show(appCompatTextView7);
                        Address address2 = fromLocation2.get(0);
                        Intrinsics.checkExpressionValueIsNotNull(address2, "address");
                        if (address2.getLocality() != null && !Intrinsics.areEqual(address2.getLocality(), "")) {
                            TextView textView21 = ((ServiceHolder) holder).locationView;
                            Intrinsics.checkExpressionValueIsNotNull(textView21, "holder.location");
                            textView21.setText(address2.getLocality());
                        } else {
                            TextView textView22 = ((ServiceHolder) holder).locationView;
                            Intrinsics.checkExpressionValueIsNotNull(textView22, "holder.location");
                            textView22.setText(address2.getCountryName());
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } catch (Exception unused3) {
                    AppCompatTextView appCompatTextView8 = ((ServiceHolder) holder).locationView;
                    Intrinsics.checkExpressionValueIsNotNull(appCompatTextView8, "holder.location");
                    ViewUtils.hide(appCompatTextView8);
                }

                TextView textView23 = ((ServiceHolder) holder).ratingView;
                Intrinsics.checkExpressionValueIsNotNull(textView23, "holder.starRating");
                textView23.setText(marketPlaceDataModel2.rating);
                ImageView imageView7 = ((ServiceHolder) holder).callButton;
                Intrinsics.checkExpressionValueIsNotNull(imageView7, "holder.callBtn");
                ViewUtils.hide(imageView7);
                ((ServiceHolder) holder).cardView.setOnClickListener(new ActionClickListener(5, this, marketPlaceDataModel2));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Stores the parent's context and a fresh PrefsStore in the adapter fields before
        // inflating, so the first bind finds them set. View type 1 inflates service_item, 2
        // inflates market_item, and any other value, including the 3 from getItemViewType,
        // inflates event_item.
        if (viewGroup != null) {
            Context context2 = viewGroup.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "parent.context");
            this.context = context2;
            if (context2 != null) {
                this.pref = new PrefsStore(context2);
                if (i == 1) {
                    View view = UrlBuilder.inflate(viewGroup, R.layout.service_item, viewGroup, false);
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    viewHolder = new ServiceHolder(view);
                } else if (i != 2) {
                    View view2 = UrlBuilder.inflate(viewGroup, R.layout.event_item, viewGroup, false);
                    Intrinsics.checkExpressionValueIsNotNull(view2, "view");
                    viewHolder = new EventHolder(view2);
                } else {
                    View view3 = UrlBuilder.inflate(viewGroup, R.layout.market_item, viewGroup, false);
                    Intrinsics.checkExpressionValueIsNotNull(view3, "view");
                    viewHolder = new MarketHolder(view3);
                }
                return viewHolder;
            }
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        throw null;
    }

    public final void filterEvents(List<MarketPlaceDataModel> list) {
        // Keeps the entries whose type is exactly "event", in their original order, and makes them
        // the new dataList without changing the argument list. notifyDataSetChanged redraws every
        // row because the old positions no longer apply. A null list throws.
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (Intrinsics.areEqual(((MarketPlaceDataModel) obj).type, "event")) {
                    arrayList.add(obj);
                }
            }
            this.dataList = arrayList;
            notifyDataSetChanged();
            return;
        }
        Intrinsics.checkNotNullParameter(list, "data");
        throw null;
    }

    public final void filterMarketOffers(List<MarketPlaceDataModel> list) {
        // Same filtering as filterEvents, for "marketoffers", the only type getItemViewType maps
        // to the market layout.
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (Intrinsics.areEqual(((MarketPlaceDataModel) obj).type, "marketoffers")) {
                    arrayList.add(obj);
                }
            }
            this.dataList = arrayList;
            notifyDataSetChanged();
            return;
        }
        Intrinsics.checkNotNullParameter(list, "data");
        throw null;
    }

    public final void filterServices(List<MarketPlaceDataModel> list) {
        // Same again for "service". A later filter call must be given the full list, because
        // dataList now holds only services.
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (Intrinsics.areEqual(((MarketPlaceDataModel) obj).type, "service")) {
                    arrayList.add(obj);
                }
            }
            this.dataList = arrayList;
            notifyDataSetChanged();
            return;
        }
        Intrinsics.checkNotNullParameter(list, "data");
        throw null;
    }

    public final Context getContext() {
        // Returns context and throws UninitializedPropertyAccessException before the first
        // onCreateViewHolder call. ActionClickListener and the call handler reach the context only
        // through this method.
        Context context2 = this.context;
        if (context2 != null) {
            return context2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    public final PrefsStore getPref() {
        // Same contract as getContext, for pref. The event branch and ActionClickListener read
        // pref here, while the market and service branches test the field directly.
        PrefsStore prefsStore = this.pref;
        if (prefsStore != null) {
            return prefsStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pref");
        throw null;
    }

    public static final void showContentMenu(FeedAdapter feedAdapter, final MarketPlaceDataModel marketPlaceDataModel, View view) {
        // Static and given the adapter explicitly, because ActionClickListener calls it; the popup
        // anchors to the tapped view. Promote is offered only while the post is not promoted. Item
        // taps go to a MarketItemMenuListener built with this adapter and post.
        Context context2 = feedAdapter.context;
        if (context2 != null) {
            PopupMenu popupMenu = new PopupMenu(context2, view);
            popupMenu.getMenuInflater().inflate(R.menu.content_popup, popupMenu.getMenu());
            MenuItem findItem = popupMenu.getMenu().findItem(R.id.promote);
            Intrinsics.checkExpressionValueIsNotNull(findItem, "popup.menu.findItem(R.id.promote)");
            findItem.setVisible(!marketPlaceDataModel.promoted);
            // The shared menu's visibility item is the feed's; a market post has no such setting.
            MenuItem hideItem = popupMenu.getMenu().findItem(R.id.hide);
            // findItem returns null when the menu has no item with that id, so this guard matters
            // only if content_popup lacks it.
            if (hideItem != null) {
                hideItem.setVisible(false);
            }
            popupMenu.setOnMenuItemClickListener(new MarketItemMenuListener(feedAdapter, marketPlaceDataModel));
            popupMenu.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    public static final void showReportMenu(FeedAdapter feedAdapter, final MarketPlaceDataModel marketPlaceDataModel, View view) {
        // Anchors the report menu to the tapped view and passes item taps to a ReportMenuListener
        // holding the adapter and post. It is used for posts whose userId differs from the stored
        // one.
        Context context2 = feedAdapter.context;
        if (context2 != null) {
            PopupMenu popupMenu = new PopupMenu(context2, view);
            popupMenu.getMenuInflater().inflate(R.menu.report_menu, popupMenu.getMenu());
            // The shared menu's save item is for album images; a market card only reports.
            MenuItem saveItem = popupMenu.getMenu().findItem(R.id.save);
            if (saveItem != null) {
                saveItem.setVisible(false);
            }
            popupMenu.setOnMenuItemClickListener(new ReportMenuListener(feedAdapter, marketPlaceDataModel));
            popupMenu.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    /**
     * Looks up the service card's views once per inflated layout so each bind reuses them. A field
     * is null when its id is absent from the layout, and the bind's not-null checks then throw.
     */
    public static final class ServiceHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView callButton;
        public final AppCompatTextView categoryView;
        public final TextView descView;
        public final ImageView moreButton;
        public final AppCompatTextView locationView;
        public final TextView promotedView;
        public final TextView ratingView;
        public final ImageView thumbView;
        public final TextView titleView;

        public ServiceHolder(View view) {
            super(view);
            // The parentt, moreOptionsBtn and promoted ids are shared by all three holders, so the
            // bind code handles the card, more button and badge alike.
            this.cardView = (CardView) view.findViewById(ResourceIds.parentt);
            this.titleView = (TextView) view.findViewById(ResourceIds.titleMarket);
            this.descView = (TextView) view.findViewById(ResourceIds.descMarket);
            this.locationView = (AppCompatTextView) view.findViewById(ResourceIds.locationMarket);
            this.categoryView = (AppCompatTextView) view.findViewById(ResourceIds.marketCategory);
            this.thumbView = (ImageView) view.findViewById(ResourceIds.marketTumb);
            ImageView starRating = (ImageView) view.findViewById(ResourceIds.marketStar);
            this.ratingView = (TextView) view.findViewById(ResourceIds.marketRating);
            this.callButton = (ImageView) view.findViewById(ResourceIds.marketCallBtn);
            this.moreButton = (ImageView) view.findViewById(ResourceIds.moreOptionsBtn);
            this.promotedView = (TextView) view.findViewById(ResourceIds.promoted);
        }
    }

    /**
     * Same lookups as ServiceHolder without the rating and call views, plus priceView for the
     * currency and price line.
     */
    public static final class MarketHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final AppCompatTextView categoryView;
        public final TextView descView;
        public final ImageView moreButton;
        public final AppCompatTextView locationView;
        public final TextView priceView;
        public final TextView promotedView;
        public final ImageView thumbView;
        public final TextView titleView;

        public MarketHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(ResourceIds.parentt);
            this.titleView = (TextView) view.findViewById(ResourceIds.titleMarket);
            this.descView = (TextView) view.findViewById(ResourceIds.descMarket);
            this.locationView = (AppCompatTextView) view.findViewById(ResourceIds.locationMarket);
            this.categoryView = (AppCompatTextView) view.findViewById(ResourceIds.marketCategory);
            this.thumbView = (ImageView) view.findViewById(ResourceIds.marketTumb);
            this.priceView = (TextView) view.findViewById(ResourceIds.marketPrice);
            this.moreButton = (ImageView) view.findViewById(ResourceIds.moreOptionsBtn);
            this.promotedView = (TextView) view.findViewById(ResourceIds.promoted);
        }
    }

    /**
     * Uses event-specific ids: descView receives the host name and locationView the venue in
     * onBindViewHolder. thumbView is a CircleImageView, which Glide loads into like any ImageView.
     */
    public static final class EventHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView descView;
        public final AppCompatTextView dateTimeView;
        public final ImageView moreButton;
        public final AppCompatTextView locationView;
        public final TextView promotedView;
        public final CircleImageView thumbView;
        public final TextView titleView;

        public EventHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(ResourceIds.parentt);
            this.titleView = (TextView) view.findViewById(ResourceIds.eventName);
            this.descView = (TextView) view.findViewById(ResourceIds.eventOrgnizer);
            this.locationView = (AppCompatTextView) view.findViewById(ResourceIds.eventLOcation);
            this.dateTimeView = (AppCompatTextView) view.findViewById(ResourceIds.eventDateTime);
            this.thumbView = (CircleImageView) view.findViewById(ResourceIds.eventThumb);
            this.moreButton = (ImageView) view.findViewById(ResourceIds.moreOptionsBtn);
            this.promotedView = (TextView) view.findViewById(ResourceIds.promoted);
        }
    }
}
