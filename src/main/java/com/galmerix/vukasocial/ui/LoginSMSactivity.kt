/*
 * Runs phone-number sign-in with a one-time code. onCreate builds the legal-links text, stores the
 * instance token in the session once it arrives, and registers an OTP broadcast receiver. It also
 * presets the country from the network and wires three controls to ClickHandler by index.
 * Submitting a valid number writes fixed server settings to the session and calls sendOtp. sendOtp
 * queues a GET for a code, swaps to the code-entry layout, and starts a countdown with a doubled
 * timeout. Once the code is fully typed, it is sent back for checking. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.galmerix.vukasocial.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.telephony.TelephonyManager
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.prefs.PrefsStore
import app.social.EmptyStub
import app.social.LoginSmsListener
import app.social.OtpCountdownTimer
import app.social.OtpReceiver
import app.social.OtpSendListener

import com.google.android.gms.tasks.TaskExecutors
import com.mukesh.OnOtpCompletionListener
import androidx.core.content.ContextCompat
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.Priority
import com.androidnetworking.common.ResponseType
import com.androidnetworking.internal.ANRequestQueue

import com.galmerix.vukasocial.R
import com.google.firebase.iid.FirebaseInstanceId
import com.lamudi.phonefield.PhoneInputLayout
import com.mukesh.OtpView

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import androidx.appcompat.app.AppCompatActivity
import util.view.ViewUtils

class LoginSMSactivity : AppCompatActivity() {

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so onDestroy relies on
     * onCreate having set it.
     */
    lateinit var notificationOTP: BroadcastReceiver
    /**
     * Doubled before every countdown start, so the first timer runs 60000 ms, a resend 120000 ms,
     * the next 240000 ms.
     */
    var timeoutMillis = 30000
    /**
     * Kept so sendOtp can cancel the running countdown before starting another, which keeps two
     * timers from running at once.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Starts empty in onCreate; the server picker opens only when this list has entries.
     */
    var serverList: ArrayList<EmptyStub>? = null
    @JvmField
    var session: PrefsStore? = null
    var phoneInput: PhoneInputLayout? = null
    /**
     * Index picked in the server dialog, matching the position in serverList; it stays null until
     * the user chooses.
     */
    var selectedServerIndex: Int ? = null
    val counter = AtomicInteger()
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_smsactivity)
        // The three pieces join into one HTML string whose two anchors become clickable links.
        var eula1 = "By proceeding, you agree to our"
        val eula2 = " <a href=https://company.example/eula.html >EULA</a>"
        val eula3 = " & <a href= https://company.example/privacy.html >Privacy Policy</a>"
        eula1 = "$eula1$eula2$eula3"

        // Html.fromHtml with a mode flag exists only from API 24 (N), so older versions use the
        // one-argument form.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.privcyText).setMovementMethod(LinkMovementMethod.getInstance()) // To make the link clickable. Without this, it would not be clickable.
            findViewById<TextView>(R.id.privcyText).text = (Html.fromHtml(eula1, Html.FROM_HTML_MODE_LEGACY))
        }
        else{
            findViewById<TextView>(R.id.privcyText).setMovementMethod(LinkMovementMethod.getInstance()) // To make the link clickable. Without this, it would not be clickable.
            findViewById<TextView>(R.id.privcyText).text = (Html.fromHtml(eula1))
        }
        serverList = ArrayList()
        session = PrefsStore(this)
        // The token arrives asynchronously on the main thread; session is assigned just above, so
        // the callback can store into it.
        val iid = FirebaseInstanceId.getInstance().instanceId
        iid.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            { instanceIdResult ->
                val token: String = instanceIdResult.token
                session!!.setCmToken(token)
            })
        phoneInput = findViewById(R.id.phone_input)
        // The receiver is given this activity and listens only for the app-specific OTP action.
        notificationOTP = OtpReceiver(this)
        registerReceiver(notificationOTP, IntentFilter("com.galmerix.vukasocial.OTP"))

        val inputLayout = phoneInput!!.textInputLayout
        inputLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.white))

        val textview = phoneInput!!.editText
        textview.setTextSize(18F)
        // The progress bar and the server button stay hidden until code elsewhere shows them.
        ViewUtils.hide(findViewById<ProgressBar>(R.id.loginProgress))
        ViewUtils.hide(findViewById<Button>(R.id.serverinfoLabel))

        findViewById<Button>(R.id.serverinfoLabel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With an empty list, the click does nothing.
                if(serverList!!.size != 0) {
                    // Names are copied in list order, so the dialog's which index maps straight
                    // back into serverList.
                    val serverNames = arrayOfNulls<String>(serverList!!.size)
                    for ((index, server) in serverList!!.withIndex()) {
                        serverNames[index] = server.name
                    }
                    val builder = AlertDialog.Builder(this@LoginSMSactivity)
                    // Passing -1 to setSingleChoiceItems preselects nothing; picking an item
                    // stores its index, relabels the button and closes the dialog.
                    builder.setTitle("Select Server")
                        .setSingleChoiceItems(serverNames, -1, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                selectedServerIndex = which
                                findViewById<Button>(R.id.serverinfoLabel).text = "Selected Server  : ${serverList!![which].name}"
                                dialog.dismiss()
                            }
                        })
                        .show()
                }
            }
        })

        try {
            // getNetworkCountryIso gives the network's country code; if the lookup throws, the
            // field falls back to "bw".
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue = manager.getNetworkCountryIso()
            findViewById<PhoneInputLayout>(R.id.phone_input).setDefaultCountry(countryCodeValue)
        }catch (e: Exception){
            findViewById<PhoneInputLayout>(R.id.phone_input).setDefaultCountry("bw")
        }
        val tx = findViewById<PhoneInputLayout>(R.id.phone_input).textInputLayout
        tx.editText!!.setHint(getString(R.string.enter_your_mobile_number))

        // All three controls share ClickHandler; the integer picks the action: 0 submits, 1
        // changes the number, 2 resends.
        findViewById<ImageButton>(R.id.next_button).setOnClickListener(ClickHandler(0, this))

        findViewById<TextView>(R.id.change_number).setOnClickListener(ClickHandler(1, this))

        findViewById<TextView>(R.id.resend_otp_message).setOnClickListener(ClickHandler(2, this))

    }

    /**
     * The URL comes from the session's base URL, set just before the first call. For the number,
     * "+" is stripped and "00" prefixed, so "+26771234567" becomes "0026771234567".
     * LoginSmsListener gets the JSON array reply.
     */
    private fun sendOtp() {
        val url = "${session!!.baseUrl}OTP.py"
        val getRequest = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(url)
            .addQueryParameter(
                "number", "00${phoneInput!!.phoneNumber.toString()
                    .replace("+", "")}"
            )
            .addQueryParameter("cm-token", session!!.cmToken)
            .addQueryParameter("isnewapi", "true")
        getRequest.setPriority(Priority.HIGH)

        // The builder is wrapped in a request whose response type is JSON array, which matches the
        // array listener set next.
        val request = ANRequest<ANRequest<*>>(getRequest)

        request.mResponseType = ResponseType.JSON_ARRAY
        request.mJSONArrayRequestListener = LoginSmsListener(this)
        ANRequestQueue.getInstance().addRequest(request)
        // The view switches to code entry as soon as the request is queued, without waiting for
        // the reply.
        ViewUtils.show(findViewById<LinearLayout>(R.id.otpinputlayout))
        ViewUtils.hide(findViewById<ConstraintLayout>(R.id.phoneinputlayer))
        countDownTimer?.cancel()

        // Doubling happens before the timer starts, so even the first send waits 60000 ms rather
        // than 30000.
        timeoutMillis *= 2
        findViewById<TextView>(R.id.resend_otp_message).setTextColor(
            resources.getColor(
                R.color.black_57
            )
        )
        // Resend is greyed out and disabled while the new countdown runs.
        findViewById<TextView>(R.id.resend_otp_message).isEnabled = false
        findViewById<TextView>(R.id.resend_otp_timer).setText("")
        // Start the new timer
        countDownTimer =
            OtpCountdownTimer(this, timeoutMillis, 1000).start()
        // The completion listener is replaced on every sendOtp call, so only the latest one
        // handles a finished code. The check sends only the number and the code, without the
        // token.
        findViewById<OtpView>(R.id.otp_view).setOtpCompletionListener(object :
            OnOtpCompletionListener {
            override fun onOtpCompleted(otp: String) {
                val url = "${session!!.baseUrl}OTP.py"
                val getRequest = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(url)
                    .addQueryParameter(
                        "number", "00${phoneInput!!.phoneNumber
                            .replace("+", "")}"
                    )
                    .addQueryParameter("OTP", otp)
                getRequest.setPriority(Priority.HIGH)

                val request = ANRequest<ANRequest<*>>(getRequest)

                // Set the response type
                request.mResponseType = ResponseType.JSON_ARRAY

                // Set the OtpSendListener to handle the response or error
                val listener = OtpSendListener(this@LoginSMSactivity, otp)
                request.mJSONArrayRequestListener = listener

                // Queue the request
                ANRequestQueue.getInstance().addRequest(request)

            }
        })
    }

    /**
     * target is typed as Any and cast to LoginSMSactivity in each branch; any index other than 0,
     * 1 or 2 throws NullPointerException.
     */
    class ClickHandler(private val index: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when(index) {
                0 -> {
                    (target as LoginSMSactivity).run {
                        val currentFragment = this
                        // Validation order: an empty number is rejected; a number under 10
                        // characters is rejected only if the library also finds it invalid; 10 or
                        // more characters always pass.
                        if (this.phoneInput!!.phoneNumber.isEmpty()) {
                            this.phoneInput!!.setError("Enter phone number")
                        } else if (this.phoneInput!!.phoneNumber.length < 10 && !this.phoneInput!!.isValid) {
                            this.phoneInput!!.setError("invalid mobile number")
                        } else {
                            ViewUtils.hide(this.findViewById<TextView>(R.id.welcometext))
                            val myphone = this.phoneInput!!.phoneNumber
                            ViewUtils.hide(this.findViewById<ImageButton>(R.id.next_button))
                            ViewUtils.show(this.findViewById<ProgressBar>(R.id.loginProgress))
                            // Stored with "+" replaced by "00", so "+267…" is saved as "00267…".
                            this.session!!.setPhoneNumber(myphone.replace("+","00"))
                            // The server settings must be written before sendOtp, because sendOtp
                            // reads baseUrl from the session.
                            this.session!!.setBaseUrl("https://server.example/test/")
                            this.session!!.setServerName("Main Server")
                            this.session!!.setServerIp("server.example")
                            this.session!!.setServerPath("test")
                            this.session!!.setServerCurrency("P")
                            ViewUtils.hide(this.findViewById<ProgressBar>(R.id.loginProgress))
                            this.sendOtp()

                            // With no focused view, a fresh View stands in; its window token is
                            // null.
                            val imm = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                            imm.hideSoftInputFromWindow((currentFragment.currentFocus
                                ?: View(this)).windowToken, 0)
                        }
                    }
                }
                // Goes back to phone entry and shows the next button again, so the user can submit
                // a different number.
                1 -> {
                    (target as LoginSMSactivity).run {
                        ViewUtils.hide(this.findViewById<LinearLayout>(R.id.otpinputlayout))
                        ViewUtils.show(findViewById<ConstraintLayout>(R.id.phoneinputlayer))
                        ViewUtils.show(findViewById<ImageButton>(R.id.next_button))

                    }
                }
                // Resending goes through sendOtp, so every resend doubles the timeout again.
                2 -> (target as LoginSMSactivity).sendOtp()
                else -> throw NullPointerException()

            }
        }
    }

    /**
     * Looks the view up with findViewById on every call; nothing is stored.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(notificationOTP)
    }
}
