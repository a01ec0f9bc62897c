package app.event.create

import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import app.ids.ResourceIds
import com.galmerix.vukasocial.R
import t.w.u_2
import java.io.File
import java.io.FileOutputStream

/**
 * Actions 0 and 2 both clear the images and reset the image area. Action 1 validates the form and
 * uploads. Any other value does nothing.
 */
class ActionClickListener(listen:Int, createEventFragment: Any):View.OnClickListener {
    private var fragment = createEventFragment
    private val action = listen

    override fun onClick(v: View?) {
        // fragment must be a CreateEventFragment, or this cast throws ClassCastException on every
        // click.
        val createEventFragment = fragment as CreateEventFragment
        when(action){
            0 -> {
                createEventFragment.imagePaths!!.clear()
                createEventFragment.imageUris!!.clear()
                u_2.j0(createEventFragment.requireView().findViewById(ResourceIds.slider))
                u_2.Y0(createEventFragment.requireView().findViewById(ResourceIds.adAddImageBtn))
                u_2.j0(createEventFragment.requireView().findViewById(ResourceIds.imageActionBtns))

            }
            1 -> {
                // Only date and time are required. Title, description, venue and host may be sent
                // empty.
                if (createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).text.toString() == "") {
                    u_2.c1(createEventFragment.activity!!, createEventFragment.getString(R.string.fill_up_all_msg))
                    createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).error = ""
                    return
                }

                if (createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).text.toString() == "") {
                    u_2.c1(createEventFragment.activity!!, createEventFragment.getString(R.string.fill_up_all_msg))
                    createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).error = ""
                    return
                }

                val progress = ProgressDialog(createEventFragment.context)
                progress.setMessage("Uploading...")
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                // Back and outside taps cannot close the dialog. Only the neutral "Cancel upload"
                // button can.
                progress.setCancelable(false)
                progress.progress = 0
                progress.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel upload", DialogClickListeners.CANCEL)
                progress.show()

                val url = createEventFragment.session!!.baseUrl + "uploadEvent.py"
                val request = b.d.a.b_2.h<b.d.a.b_2.h<*>>(url)

                // Images are sent only when creating an event. An edit sends req=edit and the
                // stored url instead, with no image parts.
                if (!createEventFragment.isEditMode) {
                    // Each image is re-encoded as a 612x816 JPEG in the cache dir before upload
                    for (imgPath in createEventFragment.imagePaths!!) {
                        // Each copy goes to cacheDir/images/ under its source file name, so
                        // "/x/photo.jpg" becomes cacheDir/images/photo.jpg. Two sources with the
                        // same name write to the same file.
                        val file = createEventFragment.context!!.cacheDir.path + File.separator + "images" + File.separator + File(imgPath).name
                        val dirs = File(file).parentFile!!
                        if (!dirs.exists()) {
                            dirs.mkdirs()
                        }

                        val fOut = FileOutputStream(file)
                        // flush and close run in finally, so the stream is released even if the
                        // JPEG encode (quality 80) throws.
                        try {
                            b.k.a.c.e.s.e.H(File(imgPath), 612, 816).compress(Bitmap.CompressFormat.JPEG, 80, fOut)
                        } finally {
                            fOut.flush()
                            fOut.close()
                        }

                        request.a("images", File(file))
                    }
                }
                if (createEventFragment.isEditMode) {
                    request.g_3["req"] = b.d.g.b_2("edit", null)
                    request.g_3["url"] = b.d.g.b_2(createEventFragment.editUrl, null)
                }

                request.g_3["ecosystem"] = b.d.g.b_2(createEventFragment.session!!.env, null)
                request.g_3["token"] = b.d.g.b_2(createEventFragment.session!!.token, null)
                request.g_3["title"] = b.d.g.b_2(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventName).text.toString(), null)
                request.g_3["description"] = b.d.g.b_2(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDesc).text.toString(), null)
                request.g_3["hostedBy"] = b.d.g.b_2(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventHostedBy).text.toString(), null)
                request.g_3["venue"] = b.d.g.b_2(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventVenue).text.toString(), null)
                request.g_3["eventPartner"] = b.d.g.b_2("0", null)
                request.g_3["eventSponsor"] = b.d.g.b_2("0", null)
                request.g_3["number"] = b.d.g.b_2(createEventFragment.session!!.phoneNumber, null)
                request.g_3["tags"] = b.d.g.b_2("", null)
                // Date and time text are joined with one space, e.g. the date field, then " ",
                // then "14:30:00".
                request.g_3["dateTime"] = b.d.g.b_2(createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventDate).text.toString() + " " + createEventFragment.requireView().findViewById<EditText>(ResourceIds.eventTime).text.toString(), null)
                request.g_3["lang"] = b.d.g.b_2("English", null)
                // The coordinates come from the session, not from the event being edited.
                request.g_3["lat"] = b.d.g.b_2(createEventFragment.session!!.lat, null)
                request.g_3["lng"] = b.d.g.b_2(createEventFragment.session!!.lng, null)

                val uploadRequest = b.d.a.b_2<b.d.a.b_2<*>>(request)
                uploadRequest.G = UploadErrorListener(progress)
                uploadRequest.C = UploadSuccessListener(createEventFragment, progress)
                uploadRequest.g_3 = b.d.a.h.OK_HTTP_RESPONSE
                b.d.f.a.b().a(uploadRequest)
            }
            2 -> {
                createEventFragment.imagePaths!!.clear()
                createEventFragment.imageUris!!.clear()
                u_2.j0(createEventFragment.requireView().findViewById(ResourceIds.slider))
                u_2.Y0(createEventFragment.requireView().findViewById(ResourceIds.adAddImageBtn))
                u_2.j0(createEventFragment.requireView().findViewById(ResourceIds.imageActionBtns))
            }
        }
    }
}
