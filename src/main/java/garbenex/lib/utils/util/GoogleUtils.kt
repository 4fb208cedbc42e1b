package garbenex.lib.utils.util

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Google API SDK 관련 유틸.
 */
object GoogleUtils {

    /**
     * 해당 사용자의 단말에서 [Google Play Services 기능]을 사용가능한 상태인지를 체크한다.
     * 사용가능한 경우 ConnectionResult.SUCCESS, 그렇지 않은 경우 해당 상태 코드가 리턴된다.
     *
     *  사용가능 코드 : com.google.android.gms.common.ConnectionResult
     */
    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
}
