/*
 * Switches the app to a chosen environment: on click it copies the environment's id, image, name
 * and permission into the adapter's preferences, then launches MainActivity and finishes the
 * current activity.
 */
package app.comments.model

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.social.EnvironmentData
import com.galmerix.vukasocial.ui.MainActivity

class StartMainListener
constructor(private val adapter: EnvironmentAdapter, private val envPrefs: EnvironmentData) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.pref.env = envPrefs.id

        adapter.pref.editor.putString("ENVIMG", envPrefs.image).apply()
        adapter.pref.envName = envPrefs.name
        adapter.pref.editor.putString("ENVPER", envPrefs.permission).apply()

        val intent = Intent(adapter.context, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK discards the activities of the existing task; the finish call
        // also requires adapter.context to be an AppCompatActivity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        adapter.context.startActivity(intent)
        (adapter.context as AppCompatActivity).finish()
    }
}
