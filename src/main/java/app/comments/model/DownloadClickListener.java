/*
 * Downloads the invoice PDF for a payment row. A click asks for read and write storage permission
 * through the adapter's context. Once granted, it queues a DownloadManager request for the item's
 * pdfUrl that saves to the public Downloads folder as the order id plus ".pdf" and notifies on
 * completion. If denied, it shows a rejection message.
 */
package app.comments.model;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.social.PaymentListModel;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import util.view.ViewUtils;

public final class DownloadClickListener implements View.OnClickListener {
  public final PaymentListAdapter adapter;
  public final PaymentListModel item;

  public DownloadClickListener(PaymentListAdapter adapter, PaymentListModel item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override public final void onClick(View view) {
    // The two null arguments leave the request without rationale text or custom options.
    Permissions.check(adapter.context, new String[]{
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }, null, null, new PermissionHandler() {
          @Override public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            super.onDenied(context, deniedPermissions);
            String message = context.getString(R.string.error_permission_rejected);
            ViewUtils.showMessage(context, message);
          }

          @Override public void onGranted() {
            DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(item.pdfUrl));
            request.setDescription(item.orderId + ".pdf");
            request.setTitle(item.orderId + ".pdf");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // For example, order id "A12" is saved as A12.pdf in Downloads, with "A12.pdf" as both
            // title and description.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, item.orderId + ".pdf");
            // The adapter's context is set in onCreateViewHolder, which runs before any row is
            // bound and clickable.
            Context context = adapter.context;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
          }
        });
  }
}
