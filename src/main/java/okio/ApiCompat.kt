package okio

import android.view.ViewOutlineProvider
import com.obrotro.common.activities.LoginActivity
import com.obrotro.common.activities.NewLoginActivity
import com.obrotro.common.activities.SplashActivity
import com.squareup.okhttp.internal.huc.HttpURLConnectionImpl
import de.hdodenhof.circleimageview.CircleImageView

// Static wrappers that make single API calls on the given objects.

object ApiCompat {

    /**
     * Gets the content length as a long for an HttpURLConnection.
     */
    @JvmStatic
    fun getContentLength(
        connection: HttpURLConnectionImpl
    ): Long = connection.contentLengthLong

    /**
     * Gets a header field as a long with a default value.
     */
    @JvmStatic
    fun getHeaderLong(
        connection: HttpURLConnectionImpl,
        name: String,
        defaultValue: Long
    ): Long = connection.getHeaderFieldLong(name, defaultValue)

    /**
     * Gets a system service from a LoginActivity.
     */
    @JvmStatic
    fun getLoginSystemService(activity: LoginActivity, serviceClass: Class<*>): Any? {
        // Returns null when serviceClass is not a supported system service class, so callers must
        // handle a null result.
        return activity.getSystemService(serviceClass)
    }

    /**
     * Gets a system service from a NewLoginActivity.
     */
    @JvmStatic
    fun getNewLoginSystemService(activity: NewLoginActivity, serviceClass: Class<*>): Any? {
        // Same null rule as getLoginSystemService applies here.
        return activity.getSystemService(serviceClass)
    }

    /**
     * Gets a system service from a SplashActivity.
     */
    @JvmStatic
    fun getSplashSystemService(activity: SplashActivity, serviceClass: Class<*>): Any? {
        // Same null rule as getLoginSystemService applies here.
        return activity.getSystemService(serviceClass)
    }

    /**
     * Sets the outline provider for a CircleImageView.
     */
    @JvmStatic
    fun setCircleImageOutlineProvider(
        view: CircleImageView,
        provider: ViewOutlineProvider
    ) {
        // The provider shapes the outline used for this view's elevation shadow and, when
        // clipToOutline is set, its clipping.
        view.outlineProvider = provider
    }
}
