/*
 * Shows the stored user name and avatar in views and keeps them current, reading both from one
 * private preferences file opened at construction. Each observe method wraps one key in a
 * StringPrefLiveData with an empty-string default and attaches an observer tied to the given
 * lifecycle owner.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.elrador.onlinebris.util.BitmapUtils
import com.elrador.onlinebris.util.CustomImageViewRounded

class UserInfoPrefs(context: Context) {
    private val prefs: SharedPreferences
    private lateinit var stringLiveData: StringPrefLiveData
    fun observeUserName(lifecycleOwner: LifecycleOwner, nameView: TextView) {
        // The field holds only the wrapper from the latest observe call, so calling both methods
        // replaces the first.
        stringLiveData =
            StringPrefLiveData(prefs, KEY_USER_INFO_NAME, "")
        stringLiveData.getStringLiveData(KEY_USER_INFO_NAME, "")
            .observe(lifecycleOwner, NameObserver(nameView))
    }

    fun observeAvatar(lifecycleOwner: LifecycleOwner, avatarView: CustomImageViewRounded) {
        stringLiveData =
            StringPrefLiveData(prefs, KEY_USER_INFO_AVATAR, "")
        stringLiveData.getStringLiveData(KEY_USER_INFO_AVATAR, "").observe(
            lifecycleOwner, object : Observer<String> {
            override fun onChanged(base64String: String) {
                // An empty value, the default when no avatar is stored, leaves the current image
                // in place, and anything else is decoded as a base64 bitmap.
                if (base64String.length > 0) {
                    val bitmap: Bitmap =
                        BitmapUtils.decodeBase64Bitmap(base64String)
                    avatarView.setImageBitmap(bitmap)
                }
            }
        })
    }

    class NameObserver(private val nameView: TextView) : Observer<String> {
        override fun onChanged(name: String) {
            // The empty default is shown as-is, leaving the view blank.
            nameView.text = name
        }
    }

    companion object {
        private const val PREF_FILE = "mobileBrisPref"
        private const val KEY_USER_INFO_NAME = "user_info_name"
        private const val KEY_USER_INFO_AVATAR = "user_info_avatar_image"
    }

    init {
        prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)!!
    }
}
