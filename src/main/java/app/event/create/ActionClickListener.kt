/*
 * Handles three click actions for the event form held by CreateEventFragment, chosen by the
 * integer passed at construction. Actions 0 and 2 empty the fragment's picked-image lists and
 * return the image area to its add-button state. Action 1 checks that date and time are filled in,
 * shows a progress dialog that back and outside touches cannot dismiss, builds a multipart upload
 * request from the form fields and the fragment's session, and queues it. Upload progress and the
 * server response go to ProgressListener and UploadResponseListener, both given the dialog, while
 * the dialog's cancel button is given the request through CancelUploadListener.
 */
package app.event.create

import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import app.content.upload.CancelUploadListener
import app.ids.ResourceIds
import com.galmerix.vukasocial.R
import util.view.ViewUtils
import app.utils.decodeSampledBitmapFromResource
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue
import com.androidnetworking.model.MultipartStringBody
import java.io.File
import java.io.FileOutputStream

/**
 * The fragment is typed Any and only cast on click, so a listener built with anything other than a
 * CreateEventFragment fails with ClassCastException at its first click, not at construction.
 */
class ActionClickListener(listen:Int, createEventFragment: Any):View.OnClickListener {
    private var fragment = createEventFragment
    private val action = listen

    override fun onClick(v: View?) {
        val createEventFragment = fragment as CreateEventFragment
        // An action value other than 0, 1 or 2 matches no branch, and the click does nothing.
        when(action){
            0 -> {
                // Both image lists are emptied together, then the views go back to the empty
                // state: slider hidden, add button shown, image action buttons hidden.
                createEventFragment.imagePaths!!.clear()
                createEventFragment.imageUris!!.clear()
                ViewUtils.hide(createEventFragment.requireView().findViewById(ResourceIds.slider))
                ViewUtils.show(createEventFragment.requireView().findViewById(ResourceIds.adAddImageBtn))
                ViewUtils.hide(createEventFragment.requireView().findViewById(ResourceIds.imageActionBtns))

            }
            1 -> {
                // Validation stops at the first empty field, date before time, and returns before
                // any dialog or request exists; only exactly empty text fails, and name,
                // description, venue and host are not checked.
                if (createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).text.toString() == "") {
                    ViewUtils.showMessage(createEventFragment.activity!!, createEventFragment.getString(R.string.fill_up_all_msg))
                    createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).error = ""
                    return
                }

                if (createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).text.toString() == "") {
                    ViewUtils.showMessage(createEventFragment.activity!!, createEventFragment.getString(R.string.fill_up_all_msg))
                    createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).error = ""
                    return
                }

                val progress = ProgressDialog(createEventFragment.context)
                progress.setMessage("Uploading...")
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progress.setCancelable(false)
                progress.progress = 0
                // The cancel listener is created before the request exists; it receives the
                // request through the assignment after the ANRequest is built.
                val cancelUpload = CancelUploadListener(DismissDialogListener.INSTANCE)
                progress.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel upload", cancelUpload)
                progress.show()

                val url = createEventFragment.session!!.baseUrl + "uploadEvent.py"
                val request = ANRequest.MultiPartBuilder<ANRequest.MultiPartBuilder<*>>(url)

                // New events send their images; in edit mode no image parts are added, and the req
                // and url fields name the event to change instead.
                if (!createEventFragment.isEditMode) {
                    // Each image is re-encoded as a 612x816 JPEG in the cache dir before upload
                    for (imgPath in createEventFragment.imagePaths!!) {
                        // For an imgPath of /sdcard/a/pic.jpg this gives
                        // <cacheDir>/images/pic.jpg; only the file name is kept, and
                        // FileOutputStream overwrites any existing file at that path.
                        val file = createEventFragment.context!!.cacheDir.path + File.separator + "images" + File.separator + File(imgPath).name
                        val dirs = File(file).parentFile!!
                        if (!dirs.exists()) {
                            dirs.mkdirs()
                        }

                        // The finally block flushes and closes the stream whether or not decoding
                        // or compression throws.
                        val fOut = FileOutputStream(file)
                        try {
                            File(imgPath).decodeSampledBitmapFromResource(612, 816).compress(Bitmap.CompressFormat.JPEG, 80, fOut)
                        } finally {
                            fOut.flush()
                            fOut.close()
                        }

                        // Every image goes under the same part name, images, as repeated fields in
                        // imagePaths order.
                        request.addMultipartFile("images", File(file))
                    }
                }
                if (createEventFragment.isEditMode) {
                    request.mMultiPartParameterMap["req"] = MultipartStringBody("edit", null)
                    request.mMultiPartParameterMap["url"] = MultipartStringBody(createEventFragment.editUrl, null)
                }

                // Fields are written straight into the builder's parameter map, each as a
                // MultipartStringBody with null as its second argument; partner, sponsor, tags and
                // lang are fixed values, not taken from the form.
                request.mMultiPartParameterMap["ecosystem"] = MultipartStringBody(createEventFragment.session!!.env, null)
                request.mMultiPartParameterMap["token"] = MultipartStringBody(createEventFragment.session!!.token, null)
                request.mMultiPartParameterMap["title"] = MultipartStringBody(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventName).text.toString(), null)
                request.mMultiPartParameterMap["description"] = MultipartStringBody(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDesc).text.toString(), null)
                request.mMultiPartParameterMap["hostedBy"] = MultipartStringBody(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventHostedBy).text.toString(), null)
                request.mMultiPartParameterMap["venue"] = MultipartStringBody(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventVenue).text.toString(), null)
                request.mMultiPartParameterMap["eventPartner"] = MultipartStringBody("0", null)
                request.mMultiPartParameterMap["eventSponsor"] = MultipartStringBody("0", null)
                request.mMultiPartParameterMap["number"] = MultipartStringBody(createEventFragment.session!!.phoneNumber, null)
                request.mMultiPartParameterMap["tags"] = MultipartStringBody("", null)
                // Joins the two fields with a space: a picker date in yyyy-MM-dd and a picked time
                // of 14:05:00 yield the yyyy-MM-dd HH:mm:ss form that edit mode parses back.
                request.mMultiPartParameterMap["dateTime"] = MultipartStringBody(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).text.toString() + " " + createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).text.toString(), null)
                request.mMultiPartParameterMap["lang"] = MultipartStringBody("English", null)
                request.mMultiPartParameterMap["lat"] = MultipartStringBody(createEventFragment.session!!.lat, null)
                request.mMultiPartParameterMap["lng"] = MultipartStringBody(createEventFragment.session!!.lng, null)

                // The cancel, progress and response listeners are all attached before the request
                // is queued, so no callback can fire without them.
                val uploadRequest = ANRequest<ANRequest<*>>(request)
                cancelUpload.request = uploadRequest
                uploadRequest.mUploadProgressListener = ProgressListener(progress)
                uploadRequest.mOkHttpResponseListener = UploadResponseListener(createEventFragment, progress)
                // With OK_HTTP_RESPONSE the raw response is delivered to the
                // mOkHttpResponseListener set above.
                uploadRequest.mResponseType = ResponseType.OK_HTTP_RESPONSE
                // Queuing returns at once; the upload runs later, and onClick ends with the dialog
                // still showing.
                ANRequestQueue.getInstance().addRequest(uploadRequest)
            }
            // Performs the same reset as action 0; the fragment wires only actions 0 and 1.
            2 -> {
                createEventFragment.imagePaths!!.clear()
                createEventFragment.imageUris!!.clear()
                ViewUtils.hide(createEventFragment.requireView().findViewById(ResourceIds.slider))
                ViewUtils.show(createEventFragment.requireView().findViewById(ResourceIds.adAddImageBtn))
                ViewUtils.hide(createEventFragment.requireView().findViewById(ResourceIds.imageActionBtns))
            }
        }
    }
}
