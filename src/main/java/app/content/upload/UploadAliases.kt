package app.content.upload

import android.app.ProgressDialog
import android.content.DialogInterface
import com.androidnetworking.interfaces.UploadProgressListener as ProgressListener
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity

/*
 * The names ContentUploadActivity and CreateAudioActivity use for classes that stand in this
 * package under their full names.
 */

/** Opens the image picker once storage may be read (request 1003). */
typealias PickImageAction = ImagePickPermissionHandler

/** Opens the video picker (request 1001). */
typealias PickVideoAction = VideoPickPermissionHandler

/** Opens the audio picker (request 1000). */
typealias PickAudioAction = AudioPickPermissionHandler

/** Opens the PDF picker (request 1007). */
typealias PickPdfAction = PdfPickPermissionHandler

/** Starts the camera (request 1004). */
typealias CaptureImageAction = CameraPermissionHandler

/** The reply listener of an edit (editContents.py): the upload reply listener takes both. */
typealias UploadListener = UploadResponseListener

/** The button of an upload's progress dialog that does nothing of its own. */
val DefaultDialogClickListener: DialogInterface.OnClickListener = EmptyClickListener.INSTANCE

/** Upload progress into a progress dialog, as a percentage. */
fun UploadProgressListener(progressDialog: ProgressDialog): ProgressListener = ProgressUpdateListener(progressDialog)

/** Upload progress into the audio screen's progress dialog. */
fun UploadProgressListener(activity: CreateAudioActivity): ProgressListener = AudioProgressListener(activity)
