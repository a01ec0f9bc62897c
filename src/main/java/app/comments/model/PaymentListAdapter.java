/*
 * Shows a list of payment records in a RecyclerView. Each row shows the id, type, currency with
 * amount, location, duration and a reformatted date, plus an invoice button wired to
 * DownloadClickListener. The context and preferences store are captured from the parent when a
 * holder is created. That happens before binding, so bound rows and the download listener can use
 * them.
 */
package app.comments.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.PaymentListModel;

import com.galmerix.vukasocial.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.PaymentViewHolder> {
  /**
   * Set in each onCreateViewHolder rather than in the constructor, so it is null until the first
   * holder is created.
   */
  public Context context;
  /**
   * Recreated for every new holder; it supplies the currency label shown before each amount.
   */
  public PrefsStore preferences;
  /**
   * Stored by reference, so later changes by the caller appear after a notify call.
   */
  public final ArrayList<PaymentListModel> dataList;

  public PaymentListAdapter(ArrayList<PaymentListModel> dataList) {
    this.dataList = dataList;
  }

  @Override public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int index) {
    context = parent.getContext();
    preferences = new PrefsStore(parent.getContext());
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_payment_list, parent, false);
    return new PaymentViewHolder(view);
  }

  @Override public void onBindViewHolder(PaymentViewHolder holder, int index) {
    PaymentListModel item = dataList.get(index);
    holder.idView.setText("ID : " + item.orderId);
    holder.typeView.setText("Type : " + item.type);
    // For example, currency "USD" and amount "10" show as "USD : 10".
    holder.amountView.setText(preferences.getCurrency() + " : " + item.amount);
    holder.locationView.setText(item.location);
    holder.durationView.setText(item.duration);
    try {
      // A value in year-month-day hour:minute:second form is shown as weekday, day, short month
      // name and year. Both patterns use the device locale, so the names follow it.
      Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.date);
      SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy", Locale.getDefault());
      holder.dateView.setText(format.format(date));
    } catch (Exception e) {
      // Unparseable or missing dates are shown empty
      holder.dateView.setText("");
    }
    // A new listener is set on each bind so that after recycling the button downloads this row's
    // item.
    holder.invoiceButton.setOnClickListener(new DownloadClickListener(this, item));
  }

  @Override public int getItemCount() {
    return dataList.size();
  }

  public static final class PaymentViewHolder extends RecyclerView.ViewHolder {
    public final Button invoiceButton;
    public final TextView idView;
    public final TextView typeView;
    public final TextView amountView;
    public final TextView durationView;
    public final TextView locationView;
    public final TextView dateView;

    /**
     * Views are looked up once per holder, so binding only has to set text and listeners.
     */
    public PaymentViewHolder(View itemView) {
      super(itemView);
      idView = (TextView) itemView.findViewById(ResourceIds.title);
      typeView = (TextView) itemView.findViewById(ResourceIds.type);
      amountView = (TextView) itemView.findViewById(ResourceIds.amount);
      locationView = (TextView) itemView.findViewById(ResourceIds.location);
      durationView = (TextView) itemView.findViewById(ResourceIds.time);
      dateView = (TextView) itemView.findViewById(ResourceIds.date);
      invoiceButton = (Button) itemView.findViewById(ResourceIds.invocbtn);
    }
  }
}
