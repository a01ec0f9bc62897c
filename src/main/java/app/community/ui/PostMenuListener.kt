/*
 * Handles the popup menu for a single community post, with one branch per item. Delete and hide
 * send requests to the server given by the host adapter's content store, edit opens the editor
 * that matches the post's type, and promote opens the promotion screen. Context, token and base
 * URL all come from the host adapter, which must have a non-null context and content store when an
 * item is chosen. Network results go to separate callback objects that receive the adapter and the
 * post.
 */
package app.community.ui

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import app.content.upload.CreateNoteDialog
import app.data.post.CommunityPost
import com.androidnetworking.AndroidNetworking
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity

class PostMenuListener(val host: ContentAdapter, val item: CommunityPost) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {

            // The delete request is sent only after the user confirms in the dialog; cancel just
            // closes it.
            R.id.delete -> {
                val builder = AlertDialog.Builder(host.context!!)
                builder.setTitle(host.context!!.getString(R.string.delete_this_qsn))
                builder.setMessage(host.context!!.getString(R.string.sure_to_delete_qsn))
                builder.setPositiveButton(
                    host.context!!.getString(R.string.yes)
                ) { _, _ ->
                    val url =
                        host.contentStore!!.baseUrl + "deleteContent.py?token=" + host.contentStore!!.token + "&" + item.type + "=" + item.url
                    // The post type is used as the query key and the url as its value, so a note
                    // with url X gives "...deleteContent.py?token=T&note=X".
                    AndroidNetworking.get(url)
                        .build()
                        .getAsString(RemoveCommunityCallback(host, item))
                }
                builder.setNegativeButton(
                    host.context!!.getString(R.string.cancel)
                ) { dialog, _ -> dialog.cancel() }
                builder.show()
            }

            R.id.edit -> {
                // Notes are edited in a dialog, pages in CreatePageActivity, and every other type
                // in ContentUploadActivity.
                when (item.type) {
                    "note" -> {
                        // Shown on the host context's fragment manager, so that context must be an
                        // AppCompatActivity.
                        CreateNoteDialog(item.communityId, true, item.description, item.url).apply {
                            show((this@PostMenuListener.host.context as AppCompatActivity).supportFragmentManager,
                                "EDITNOTE")
                        }
                    }
                    "page" -> {
                        val intent = Intent(host.context, CreatePageActivity::class.java)
                        // Page fields are passed one by one under PAGE_* keys, with EDIT_MODE set
                        // to true.
                        val bundle = Bundle().apply {
                            putSerializable("PAGE_URL", item.url)
                            putSerializable("EDIT_MODE", true)
                            putSerializable("PAGE_TAG", item.tags)
                            putSerializable("PAGE_DESCRIPTION", item.description)
                            putSerializable("PAGE_LANGUAGE", item.language)
                            putSerializable("PAGE_LOCATION", item.location)
                        }
                        intent.putExtras(bundle)
                        host.context!!.startActivity(intent)
                    }
                    else -> {
                        // Other types hand over the whole post under "data", which putSerializable
                        // requires to be Serializable.
                        val bundle = Bundle().apply { putSerializable("data", item) }
                        val intent = Intent(host.context, ContentUploadActivity::class.java)
                        intent.putExtras(bundle)
                        host.context!!.startActivity(intent)
                    }
                }
            }

            R.id.hide -> {
                val progressDialog = ProgressDialog(host.context)
                // The dialog is handed to VisibilityChangeHandler together with the post, so the
                // response is handled there.
                progressDialog.show()
                AndroidNetworking.post(host.contentStore!!.baseUrl + "uploadCommunityPostVisibility.py")
                    .addBodyParameter("token", host.contentStore!!.token)
                    .addBodyParameter("communityID", item.communityId)
                    .addBodyParameter("url", item.url)
                    .addBodyParameter("req", "getStatus")
                    .build()
                    .getAsJSONObject(VisibilityChangeHandler(host, progressDialog, item))
            }

            R.id.promote -> {
                val intent = Intent(host.context, PromoteContentActivity::class.java)
                val bundle = Bundle().apply {
                    putString("PAGE_URL", item.url)
                    putString("PAGE_TYPE", item.type)
                    putString("PAGE_TITLE", item.description)
                    putString("COMMUNITY", item.communityId)
                    putString("THUMB", item.imageThumbnail)
                }
                intent.putExtras(bundle)
                host.context!!.startActivity(intent)
            }
        }

        // Every click counts as handled, including ids with no branch.
        return true
    }
}
