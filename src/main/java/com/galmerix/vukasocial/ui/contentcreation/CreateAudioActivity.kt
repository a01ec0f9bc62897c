/*
 * Records audio to a WAV file, converts it to MP3 in a background task, and then opens a popup
 * where the user plays the MP3 back, describes it, tags it and uploads it. The record button works
 * as a toggle. The first tap checks permissions and starts a WavRecorder writing temp.wav on its
 * executor. The next tap stops the recorder, shows a progress dialog and runs Mp3ConvertTask,
 * which reports back through onValue. Event 2 builds the upload popup with its player, city lookup
 * and listeners, and uploadAudio sends the multipart request. Fields such as audioPath, mp3path,
 * tags, progressDialog and alertD are state shared with the companion functions and the Java
 * listeners, which receive the activity as an argument.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.location.Geocoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import app.content.upload.AudioUploadCallback
import app.content.upload.CancelDialogListener
import app.content.upload.CancelUploadListener
import app.content.upload.DialogCancelListener
import app.content.upload.HashtagChipCreator
import app.content.upload.LanguageDetectWatcher
import app.content.upload.NoOpDialogListener
import app.content.upload.ResetProgressRunnable
import app.content.upload.SaveAudioClickListener
import app.content.upload.SilentCompletionListener
import app.content.upload.TagSaveClickListener
import app.content.upload.TagSelectionListener
import app.content.upload.TransferLogger
import app.content.upload.UploadProgressListener
import app.content.upload.ValueCallback
import app.content.upload.WaveformAmplitudeListener
import app.image.CityCallback
import app.prefs.PrefsStore

import audiorecorder.AudioSource
import audiorecorder.RecorderBase
import audiorecorder.RecorderHandle
import audiorecorder.WavRecorder
import audiorecorder.config.AudioConfig
import audiorecorder.transport.RecorderSession

import com.bumptech.glide.load.resource.bitmap.CircleCrop

import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue
import com.androidnetworking.model.MultipartStringBody
import com.bumptech.glide.Glide
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.ui.ExitHelper
import com.galmerix.vukasocial.utils.AppBaseActivity
import com.google.android.material.textfield.TextInputLayout
import com.greenfrvr.hashtagview.HashtagView
import com.hootsuite.nachos.NachoTextView
import com.hootsuite.nachos.chip.ChipSpan
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import jaygoo.library.converter.Mp3Converter

import media.player.AudioPlayer

import util.view.ViewUtils

import unnamed.AudioResetClickListener
import unnamed.NoOpClickListener

/**
 * Implements ValueCallback so that Mp3ConvertTask can report its integer result codes to onValue
 * while holding only that interface.
 */
class CreateAudioActivity : AppBaseActivity(), ValueCallback {
    /**
     * Kept as the RecorderHandle interface and cast to WavRecorder or RecorderBase where used. It
     * stays null until the first recording starts after permissions are granted.
     */
    var recorder: RecorderHandle? = null
    /**
     * True from the end of onGranted until the stop tap. It decides whether the record button
     * starts a recording or stops one.
     */
    var isRecording: Boolean = false
    /**
     * Flipped by each pause or resume tap, and reset to false when a new recording starts.
     */
    var isPaused: Boolean = false
    /**
     * Set in onGranted. Reading it before the first recording throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audioPath: String
    /**
     * Given a new random UUID file name on every stop, so earlier MP3s are not overwritten. Both
     * the player and uploadAudio read it.
     */
    lateinit var mp3path: String
    /**
     * The byte length of the WAV at stop time, passed as text as the task's third argument.
     */
    var audioSize: Long = 0
    /**
     * Set only when the launching intent carries a "communityid" extra. uploadAudio then adds a
     * communityID part.
     */
    var hasCommunity = false
    var communityId: String? = null
    lateinit var recordButton: ImageView
    lateinit var pauseResumeButton: ImageView
    lateinit var recordingTimeTextView: TextView
    lateinit var editTextDescription: EditText
    lateinit var descriptionLayout: TextInputLayout
    lateinit var editTextTag: NachoTextView
    lateinit var editTextLanguage: EditText
    lateinit var editTextLocation: EditText
    lateinit var prefs: PrefsStore
    /**
     * Created again each time event 2 arrives. The three getters below all return this same
     * dialog.
     */
    lateinit var alertD: AlertDialog
    /**
     * Replaced for conversion and again for upload. onValue dereferences it with !!, so it must be
     * set before the task reports.
     */
    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * Cleared when the popup opens and pre-filled into the tag dialog. uploadAudio joins it with
     * commas, so ["a","b"] is sent as "a,b,".
     */
    val tags = ArrayList<String>()
    /** The tags, under the name the Java listeners use. */
    @JvmField
    val tagList = tags
    /** The description's layout in the upload popup (the Java listeners' name). */
    @JvmField
    var editTextDescriptionLayout: TextInputLayout? = null
    /** Bytes recorded so far, which the timer shows as minutes and seconds. */
    @JvmField
    var recordedByteCount: Long = 0

    /** The upload popup (its names in the Java listeners). */
    fun getPromptDialog(): AlertDialog = alertD

    fun getUploadDialog(): AlertDialog = alertD

    fun getRecordingDialog(): AlertDialog = alertD

    /**
     * onExit stops an active recording before the default back handling runs.
     */
    override fun onBackPressed() {
        onExit()
        super.onBackPressed()
    }

    /**
     * The Up arrow does the same cleanup, then finishes explicitly and returns true to mark the
     * event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onExit()
        finish()
        return true
    }

    /**
     * A null view does nothing. Flag 0 hides the keyboard however it was shown.
     */
    fun hideKeyboard(view: View?) {
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_audio)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = getString(R.string.record_audio)
        prefs = PrefsStore(this)
        val extras = intent
        // Checking the bundle for null first keeps getString from running on a missing extras
        // bundle.
        if (null != extras.extras && extras.extras!!.containsKey("communityid")) {
            hasCommunity = true
            communityId = extras.extras!!.getString("communityid")
        }

        recordingTimeTextView = findViewById(R.id.recordingTime)
        recordButton = findViewById(R.id.recordButton)
        recordButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Stop branch. It runs only while recording and once a recorder exists. Otherwise
                // the tap starts a new recording.
                if (isRecording && null != recorder) {
                    try {
                        (recorder!! as WavRecorder).stopRecording()
                    } catch (e: Exception) {
                        // A failing stop is only logged, so conversion still starts on whatever
                        // the WAV file holds.
                        e.printStackTrace()
                    }

                    isRecording = false
                    // Posted to the view's queue, so it runs on the UI thread after this click
                    // handler returns.
                    recordButton.post(ResetProgressRunnable(this@CreateAudioActivity))
                    recordButton.setImageResource(R.drawable.ic_record)
                    pauseResumeButton.visibility = View.GONE
                    progressDialog = ProgressDialog(this@CreateAudioActivity)
                    progressDialog!!.setMessage(getString(R.string.compressing_audio))
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setProgress(0)
                    progressDialog!!.setButton(DialogInterface.BUTTON_NEUTRAL,getString(R.string.cancel), NoOpDialogListener.instance)
                    progressDialog!!.show()
                    // A fresh MP3 path in vuka/audio under external storage, for example
                    // <uuid>.mp3.
                    mp3path = File(
                        Environment.getExternalStorageDirectory().toString(),
                        "vuka/audio" + File.separator + UUID.randomUUID().toString() + ".mp3"
                    ).absolutePath

                    // File.length returns 0 when the WAV is missing.
                    audioSize = File(audioPath).length()
                    val connTask = Mp3ConvertTask(this@CreateAudioActivity)
                    // The arguments are the source WAV, the target MP3 and the size.
                    // doInBackground reads indexes 0 and 1.
                    connTask.execute(audioPath, mp3path, audioSize.toString())

                } else {
                    // Start branch. Recording needs the microphone and read and write access to
                    // external storage.
                    val permission: Array<String> = arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)


                    Permissions.check(this@CreateAudioActivity, permission, null, null, object : PermissionHandler(){
                        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
                            super.onDenied(context, deniedPermissions)

                            ViewUtils.showMessage(
                                this@CreateAudioActivity,
                                getString(R.string.error_permission_rejected)
                            )

                        }

                        override fun onGranted() {
                            // Resets the timer text before any audio arrives.
                            recordingTimeTextView.text = "00:00"
                            recordButton.setImageResource(R.drawable.ic_stop_black)

                            // mkdirs creates both vuka and audio when they are missing. Its result
                            // is not checked.
                            val pathToSave =
                                    Environment.getExternalStorageDirectory().toString() + File.separator + "vuka/audio" + File.separator
                            val sound = File(pathToSave)
                            if (!sound.exists()) {
                                sound.mkdirs()
                            }


                            val tempS =
                                    Environment.getExternalStorageDirectory().toString() + File.separator + "vuka/audio" + File.separator
                            // The fixed name means every recording reuses the same temp.wav, and
                            // FileOutputStream truncates it when opened.
                            val fileT = File(tempS, "temp.wav")
                            audioPath = fileT.getPath()
                            // Both counters start at zero, so the timer restarts at 00:00.
                            audioSize = 0
                            recordedByteCount = 0

                            pauseResumeButton.setImageResource(R.drawable.ic_pause)
                            isRecording =
                                    false; isPaused = false

                            val config = AudioConfig(1, 2,  16, 44100)



                            val builder = AudioSource.RecorderBuilder(config)

                            // The session pairs the source builder with a listener holding this
                            // activity, which receives amplitude updates.
                            val session = RecorderSession(builder, WaveformAmplitudeListener(this@CreateAudioActivity))




                                val r =  WavRecorder(session, fileT)


                            recorder = r


                            // Open the output file and start pulling audio on the recorder's executor
                            val outputFile = r.file ?: throw RuntimeException("file is null !")
                            // A missing or unwritable file is rethrown unchecked, with the file
                            // name in the message.
                            val stream = try {
                                FileOutputStream(outputFile)
                            } catch (e: FileNotFoundException) {
                                throw RuntimeException("could not build OutputStream from this file " + outputFile.name, e)
                            }
                            r.outputStream = stream
                            // The recording task runs on the recorder's executor, so audio is
                            // pulled off the UI thread.
                            r.executor.submit(r.recordingTask)
                            pauseResumeButton.visibility = View.VISIBLE
                            pauseResumeButton.setImageResource(R.drawable.ic_pause)
                            // The flags become true only after the stream is open and the task is
                            // submitted.
                            isRecording = true;isPaused = false
                        }
                    })



                }
            }
        })


        pauseResumeButton = findViewById(R.id.pauseResumeButton)
        pauseResumeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Before the first recording exists, the tap does nothing.
                val recorderH = recorder ?: return

                val r = recorderH

                // Pausing disables the source instead of stopping the recorder, so the output
                // stream and file stay open.
                if (!isPaused) {

                    (r as RecorderBase).session.source().setEnabled(false)
                    pauseResumeButton.setImageResource(R.drawable.ic_play)

                    // After 100 ms the record button returns to scale 1 (1 + 0).
                    pauseResumeButton.postDelayed(Runnable {

                            animateRecordButton(this@CreateAudioActivity,0f)
                        },100)

                } else {
                    r as RecorderBase
                    r.session.source().setEnabled(true)
                    // Resuming enables the source and submits the recording task again on the same
                    // executor.
                    r.executor.submit(r.recordingTask)

                    pauseResumeButton.setImageResource(R.drawable.ic_pause)
                }

                // Toggled after either branch, so the next tap takes the other one.
                isPaused = !isPaused
            }

        })
    }

    /**
     * Events 2 and 3 are handled here; 5 is ignored. When conversion fails, onPostExecute
     * reports 3 instead of 2: the progress dialog closes with a message and this dialog does not open.
     */
    override fun onValue(event: Int) {
        // 3: the mp3 conversion failed
        if (event == 3) {
            progressDialog!!.dismiss()
            ViewUtils.showMessage(this, getString(R.string.something_went_wrong_msg))
        }
        // 2: the mp3 conversion has finished
        if (event == 2) {
            progressDialog!!.dismiss()
            // isRecording is already false after a stop tap. The recorder is stopped here only if
            // a recording is running when conversion ends.
            if (isRecording) {
                try {
                    (recorder!! as WavRecorder).stopRecording()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            val fileT = File(audioPath)
            // The popup starts with no tags.
            tags.clear()
            val inflater = LayoutInflater.from(this)
            val customAlertView = inflater.inflate(R.layout.upload_audio_popup, null)
            // A new dialog for every popup. It cannot be cancelled by back or by an outside tap,
            // so its buttons close it.
            alertD = AlertDialog.Builder(this).create()
            alertD.setView(customAlertView)
            alertD.setCancelable(false)
            alertD.show()
            Glide.with(applicationContext)
                .load("https://" + prefs.getAvatar())
                .placeholder(R.drawable.ic_account_circle_gray)
                .transform(CircleCrop())
                .into(customAlertView.findViewById<ImageView>(R.id.userAvatar))
            val userName = customAlertView.findViewById<TextView>(R.id.userName)
            userName.text = prefs.getName()

            // Any exception here hides the city view. Causes include a null latitude or longitude
            // (!!), an empty result list (addresses[0]) or a geocoder failure.
            try {
                val gcd = Geocoder(this, Locale.getDefault())
                val addresses = gcd.getFromLocation(
                    prefs.getLat()!!.toDouble(),
                    prefs.getLng()!!.toDouble(),
                    1
                )
                val city = customAlertView.findViewById<AppCompatTextView>(R.id.userLocation)
                ViewUtils.show(city)
                val address = addresses[0]

                // Falls back to the country name when locality is null or empty.
                val locality = if (!address.locality.isNullOrEmpty())  address.locality else address.countryName
                city.text =locality

            } catch (e: Exception) {
                val city = customAlertView.findViewById<AppCompatTextView>(R.id.userLocation)
                ViewUtils.hide(city)

            }

            val playButton: View = customAlertView.findViewById(R.id.play)
            val pauseButton: View = customAlertView.findViewById(R.id.pause)
            val media_seekbar = customAlertView.findViewById<SeekBar>(R.id.media_seekbar)
            val run_time = customAlertView.findViewById<TextView>(R.id.run_time)
            val total_time = customAlertView.findViewById<TextView>(R.id.total_time)

            // AudioPlayer is a singleton that is bound to the new MP3 for each popup. The
            // listeners below are added to its lists.
            try {
                AudioPlayer.getInstance()
                    .init(this, Uri.parse(mp3path))
                    .setPlayView(playButton)
                    .setPauseView(pauseButton)
                    .setSeekBar(media_seekbar)
                    .setRunTimeView(run_time)
                    .setTotalTimeView(total_time)
                // Placed at the head of the completion listener list.
                AudioPlayer.getInstance().completionListeners.add(0, SilentCompletionListener.instance)

                AudioPlayer.getInstance().playClickListeners.add(NoOpClickListener.ZERO)

                AudioPlayer.getInstance().pauseClickListeners.add(NoOpClickListener.ONE)

            } catch (e: Exception) {
                // Any failure while binding the player shows this message and closes the popup.
                // The rest of onValue still wires the dismissed views.
                ViewUtils.showMessage(this, "Record length too small :(")
                alertD.dismiss()
            }



            editTextDescription = customAlertView.findViewById(R.id.description_edittext)
            descriptionLayout = customAlertView.findViewById(R.id.description_edittext_layout)
            // The same layout, also kept under the name the Java listeners read.
            editTextDescriptionLayout = descriptionLayout
            editTextTag = customAlertView.findViewById(R.id.audio_album_tags)
            editTextLocation = customAlertView.findViewById(R.id.ettext_locations)
            editTextLanguage = customAlertView.findViewById(R.id.ettext_language)

            val sharedPreferences =
                getSharedPreferences("GALMERIX", Context.MODE_PRIVATE)
            sharedPreferences.edit()
            // A one-element array handed to CityCallback together with the location field.
            val city = arrayOf("")

            // A GET request to the stored "baseurl" plus getCity.py. Its type and listener are set
            // directly on the request's fields before it is queued.
            val connTask =
                ANRequest<ANRequest<*>>(
                    ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(
                        sharedPreferences.getString("baseurl", "") + "getCity.py"
                    )
                )
            val cityCallback = CityCallback(city, editTextLocation)
            connTask.mResponseType = ResponseType.JSON_ARRAY
            connTask.mJSONArrayRequestListener = cityCallback
            ANRequestQueue.getInstance().addRequest(connTask)


            editTextDescription.addTextChangedListener(LanguageDetectWatcher(this))
            // A space ends a tag chip.
            editTextTag.addChipTerminator(' ', 2)

            // The same listener class serves both places: mode 0 for the tag field and mode 1 for
            // the cancel button.
            editTextTag.setOnClickListener(AudioResetClickListener(0, this))

            val cancelButton = customAlertView.findViewById<Button>(R.id.cancel_button)
            val createButton = customAlertView.findViewById<Button>(R.id.upload_button)

            cancelButton.setOnClickListener(AudioResetClickListener(1, this))

            createButton.setOnClickListener(SaveAudioClickListener(this, customAlertView))

            progressDialog!!.dismiss()
        }
    }



    // Reports 2 when finished, 3 on a conversion error and 5 when cancelled
    class Mp3ConvertTask(val activity: ValueCallback) : AsyncTask<String, String, String>() {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the UI thread.
         */
        private var failed = false

        override fun onPreExecute() {
            // Runs on the UI thread before the background work starts.
            Mp3Converter.init(44100, 1, 1, 44100, 96, 7)
        }

        override fun onProgressUpdate(vararg progress: String) {

        }

        /**
         * f_url[0] is the WAV source and f_url[1] the MP3 target.
         */
        override fun doInBackground(vararg f_url: String): String {
            try {
                Mp3Converter.convertMp3(f_url[0], f_url[1])
            } catch (e: Exception) {
                // This runs on the background thread; onPostExecute reports the failure.
                failed = true
            }

            // The returned string is not used. The outcome travels through failed.
            return ""
        }

        /**
         * AsyncTask calls this instead of onPostExecute when the task was cancelled.
         */
        override fun onCancelled(file_url: String?) {
            activity.onValue(5)
        }

        override fun onPostExecute(file_url: String?) {
            activity.onValue(if (failed) 3 else 2)

        }

    }

    /**
     * Stops only an active recording and logs any failure. It then calls ExitHelper.exit and
     * returns true.
     */
    override fun onExit(): Boolean {

        if (isRecording && null != recorder) {
            try {

                (recorder!! as WavRecorder).stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ExitHelper.exit()
        return true
    }

    /**
     * Static entry points that take the activity as their first argument, so the Java listeners
     * can call them.
     */
    companion object {

        /** Grows the record button with the loudness of the chunk just recorded. */
        @JvmStatic
        fun updateAmplitude(m: CreateAudioActivity, scale: Float) = animateRecordButton(m, scale)

        @JvmStatic
        fun updateProgress(m: CreateAudioActivity, scale: Float) = animateRecordButton(m, scale)

        /** The tags field of the upload popup opens the tag dialog. */
        @JvmStatic
        fun saveRecording(m: CreateAudioActivity) = showTagDialog(m)

        @JvmStatic
        fun startUpload(m: CreateAudioActivity, description: String, desc: String) = uploadAudio(m, description, desc)

         @JvmStatic
         fun animateRecordButton(m:  CreateAudioActivity,  scale :Float) {
            // A negative scale is ignored. For example, 0.3 grows the button to 130% over 10 ms,
            // and 0 restores normal size.
            if (scale < 0) return
            m.recordButton.animate()
                .scaleX(1 + scale)
                .scaleY(1 + scale)
                .setDuration(10)
                .start()
        }

         @JvmStatic
         fun showTagDialog(m: CreateAudioActivity) {
            // The hashtag suggestions come from the R.array.hashtags resource.
            val arrayStr = m.resources.getStringArray(R.array.hashtags)
            val arrayTags = listOf(*arrayStr)

            // Local to this dialog, and shared by the chip creator and the tag click listener.
            val selectedTags = ArrayList<String>()

            val dialog = Dialog(m)
            dialog.setContentView(R.layout.tags_selection_dialog)
            dialog.show()

            val hashView = dialog.findViewById<HashtagView>(R.id.tags_dialog_tagview)
            val okBtn = dialog.findViewById<Button>(R.id.tags_dialog_okbtn)
            val cancelBtn = dialog.findViewById<Button>(R.id.tags_dialog_cancelbtn)
            val nachoTextView = dialog.findViewById<NachoTextView>(R.id.nachotext)

            nachoTextView.addChipTerminator(' ', 2)
            nachoTextView.enableEditChipOnTouch(true, true)
            // Existing tags are joined with trailing spaces, for example "a b ", so the space
            // terminator turns each one into a chip.
            if (m.tags.isEmpty() == false) {
                val tagText = StringBuilder()
                for (tag in m.tags) {
                    tagText.append(tag).append(" ")
                }
                nachoTextView.setText(tagText)

            }

            // Chips are built through HashtagChipCreator, which shares selectedTags with the click
            // listener.
            nachoTextView.setChipTokenizer(SpanChipTokenizer(m, HashtagChipCreator(selectedTags), ChipSpan::class.java))
            nachoTextView.setChipTextColor(Color.parseColor("#ffffff"))

            hashView.setData(arrayTags)

            hashView.addOnTagClickListener(TagSelectionListener(selectedTags, nachoTextView))

            okBtn.setOnClickListener(TagSaveClickListener(m, nachoTextView, dialog))

            cancelBtn.setOnClickListener(DialogCancelListener(dialog))
        }

        @JvmStatic
        fun uploadAudio(m: CreateAudioActivity, description: String, desc: String) {
            // Each tag is followed by a comma, including the last one.
            var tags = StringBuilder()
            for (s in m.tags)
                tags.append(s).append(",")

            m.progressDialog = ProgressDialog(m)
            m.progressDialog!!.setMessage(m.getString(R.string.uploading__))
            m.progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            m.progressDialog!!.setCancelable(false)
            m.progressDialog!!.setProgress(0)
            // The cancel listener exists before the request does. Its request field is filled in
            // once the request is built.
            val cancelUpload = CancelUploadListener(CancelDialogListener.instance)
            m.progressDialog!!.setButton(DialogInterface.BUTTON_NEUTRAL,m.getString(R.string.cancel_upload), cancelUpload)
            m.progressDialog!!.show()

            // Throws NullPointerException if no base URL is stored in prefs.
            val url = m.prefs.getBaseUrl()!! + "uploadAudio.py"
            val builder = ANRequest.MultiPartBuilder<ANRequest.MultiPartBuilder<*>>(url)


            // The MP3 written by the conversion, not the WAV.
            builder.addMultipartFile("audio", File(m.mp3path))
            builder.mMultiPartParameterMap.put("category", MultipartStringBody("101", null))
            builder.mMultiPartParameterMap.put("ecosystem", MultipartStringBody(m.prefs.getEnv(), null))
            // communityID is sent only for uploads launched with a community extra.
            if (m.hasCommunity) {
                builder.mMultiPartParameterMap.put("communityID", MultipartStringBody(m.communityId, null))
            }
            builder.mMultiPartParameterMap.put("token", MultipartStringBody(m.prefs.getToken(), null))
            builder.mMultiPartParameterMap.put("title", MultipartStringBody(description, null))
            builder.mMultiPartParameterMap.put("description", MultipartStringBody(desc, null))
            builder.mMultiPartParameterMap.put("tags", MultipartStringBody(tags.toString(), null))


            // Language and location are sent as the popup fields currently read.
            builder.mMultiPartParameterMap.put("lang", MultipartStringBody(m.editTextLanguage.text.toString(), null))
            builder.mMultiPartParameterMap.put("loc", MultipartStringBody(m.editTextLocation.text.toString(), null))
            builder.mMultiPartParameterMap.put("lat", MultipartStringBody(m.prefs.getLat(), null))
            builder.mMultiPartParameterMap.put("long", MultipartStringBody(m.prefs.getLng(), null))


            // Progress, analytics and response listeners are all attached before the request is
            // queued. The response arrives as the raw OkHttp response.
            val connTask = ANRequest<ANRequest<*>>(builder)
            cancelUpload.request = connTask
            connTask.mUploadProgressListener = UploadProgressListener(m)
            connTask.mAnalyticsListener = TransferLogger.instance
            val uploadCallback = AudioUploadCallback(m)
            connTask.mResponseType = ResponseType.OK_HTTP_RESPONSE
            connTask.mOkHttpResponseListener = uploadCallback
            ANRequestQueue.getInstance().addRequest(connTask)


        }
    }

}
