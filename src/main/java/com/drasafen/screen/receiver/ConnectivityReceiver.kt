/*
 * Reacts to Wi-Fi state and connectivity broadcasts. When a network is up it reconnects the
 * injected Socket.IO socket, and when it is down it clears DownloadJob.downloadedUrls. In both
 * cases it writes one AppLogList row recording the new state. The companion's check can be called
 * from other code without a receiver instance.
 */
package com.drasafen.screen.receiver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import base.NetworkReceiverBase
import com.drasafen.screen.AppController
import com.drasafen.screen.model.db.AppLogList
import io.socket.client.Socket
import app.job.DownloadJob
import java.sql.Timestamp
import java.util.Date
import javax.inject.Inject

class ConnectivityReceiver : NetworkReceiverBase() {

    /**
     * socket is lateinit, so reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var socket: Socket

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val action = intent.action
        if (action == WifiManager.WIFI_STATE_CHANGED_ACTION || action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val isNetworkConnected = isNetworkConnected(context)
            val appLogList = AppLogList()
            if (isNetworkConnected) {
                // Disconnecting first makes the following connect() open a new connection even if
                // the socket looked open.
                socket.disconnect()
                socket.connect()
            } else {
                // Empties the collection shared through DownloadJob, so after an outage it starts
                // with no recorded URLs.
                DownloadJob.downloadedUrls.clear()
            }
            appLogList.deviceStatus =
                if (isNetworkConnected) "Internet Connected" else "Internet Disconnected"
            // The numeric code pairs with the status text: 5 for connected, 6 for disconnected.
            appLogList.devicePasscode = if (isNetworkConnected) "5" else "6"
            appLogList.deviceUniqueId = ""
            appLogList.deviceTime = Timestamp(Date().time).toString()
            // Each matching broadcast inserts one row, so repeated broadcasts for the same state
            // each log their own entry.
            AppController.getInstance().database.appLogListDao().insert(appLogList)
        }
    }

    companion object {
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // isConnectedOrConnecting counts a link still being set up as connected; no active
            // network (null) gives false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }

        fun isConnected(context: Context): Boolean = isNetworkConnected(context)

    }
}
