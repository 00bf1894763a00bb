/*
 * Emits device events over one shared Socket.IO socket as JSON. Each payload starts with
 * RequestParams.addDeviceInfo and then adds ids read from PrefsHelper. Events that carry
 * socket.id() are sent only while the socket has an id. Otherwise the socket is disconnected and
 * reconnected, and that event is dropped rather than queued. sendPendingCallbacks drains stored
 * log rows into CALL_BACK_EVENT messages. updateAppMode chains into a device sync when going
 * online.
 */
package app.socket

import android.text.TextUtils
import status.ConnectionStatus
import app.network.RequestParams
import prefs.PrefsHelper
import com.drasafen.screen.data.db.AppDatabase
import com.drasafen.screen.model.db.DownloadURL
import io.socket.client.Socket
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class SocketEventSender(
  private val socket: Socket,
  private val appDatabase: AppDatabase
) {
  /**
   * Forces a fresh connection so a later call may find an id; the caller's event is not retried
   * here.
   */
  private fun resetSocket() {
    socket.disconnect()
    socket.connect()
  }
  
  fun sendCallbackEvent() {
    val obj = JSONObject()
    RequestParams.addDeviceInfo(obj)
    obj.put("account_devices_id", PrefsHelper.getString("device_account_id", ""))
    obj.put("account_id", PrefsHelper.getString("account_id", ""))
    obj.put("organization_id", PrefsHelper.getString("device_organization_id", ""))
    obj.put("master_callback_event_id", PrefsHelper.getString("master_call_back_event_id", ""))
    Timber.e("CALL_BACK_EVENT => $obj")
    socket.emit("CALL_BACK_EVENT", obj)
  }
  
  fun sendPendingCallbacks() {
    // Each returned row becomes one event and is deleted right after emitting, so a row is not
    // sent again by a later call.
    val logs = appDatabase.appLogDao().getLogs("")
    for (i in logs.indices) {
      val json = JSONObject()
      RequestParams.addDeviceInfo(json)
      json.put("account_devices_id", PrefsHelper.getString("device_account_id", ""))
      json.put("account_id", PrefsHelper.getString("account_id", ""))
      val dateTime = logs[i].deviceTime
      val date: Date
      // deviceTime is either digits read as epoch milliseconds or text in the pattern below. Both
      // paths use the default time zone of the device.
      date = if (TextUtils.isDigitsOnly(dateTime)) {
        Date(dateTime!!.toLong())
      } else {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)
        formatter.parse(dateTime)
      }
      // The sent value drops milliseconds, so a stored time ending in :30.250 goes out ending in
      // :30.
      val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
      json.put("date_time", format.format(date))
      // The log row's devicePasscode is sent as the callback event id.
      json.put("master_callback_event_id", logs[i].devicePasscode)
      Timber.e("CALL_BACK_EVENT => $json")
      socket.emit("CALL_BACK_EVENT", json)
      appDatabase.appLogDao().deleteLog(logs[i].pkId!!)
    }
  }
  
  fun sendDeviceScheduleStatus(scheduleStatus: Int) {
    // A null id means the socket is not connected, so nothing is emitted and the socket is reset
    // instead.
    if (socket.id() != null) {
      val obj = JSONObject()
      RequestParams.addDeviceInfo(obj)
      obj.put("organization_id", PrefsHelper.getString("device_organization_id", ""))
      obj.put("account_id", PrefsHelper.getString("account_id", ""))
      obj.put("account_devices_id", PrefsHelper.getString("device_account_id", ""))
      // The empty-string prefix sends the id as a string.
      obj.put("socket_id", "" + socket.id())
      obj.put("schedule_status", scheduleStatus)
      Timber.e("DEVICE_SCHEDULE_STATUS => $obj")
      socket.emit("DEVICE_SCHEDULE_STATUS", obj)
    } else {
      resetSocket()
    }
  }
  
  fun syncDeviceDetails() {
    val obj = JSONObject()
    RequestParams.addDeviceInfo(obj)
    obj.put("organization_id", PrefsHelper.getString("device_organization_id", ""))
    obj.put("account_id", PrefsHelper.getString("account_id", ""))
    obj.put("device_unique_id", PrefsHelper.getString("device_unique_id", ""))
    Timber.e("SYNC_DEVICE_DETAILS => $obj")
    socket.emit("SYNC_DEVICE_DETAILS", obj)
  }
  
  fun syncDeviceUniqueDetails() {
    val obj = JSONObject()
    RequestParams.addDeviceInfo(obj)
    obj.put("device_unique_id", PrefsHelper.getString("device_unique_id", ""))
    obj.put("organization_id", PrefsHelper.getString("device_organization_id", ""))
    obj.put("account_id", PrefsHelper.getString("account_id", ""))
    Timber.e("SYNC_DEVICE_DETAILS => $obj")
    socket.emit("SYNC_DEVICE_DETAILS", obj)
  }
  
  fun sendImageDownloadEvent(
    filename: String,
    downloadURL: DownloadURL,
    downloadingPercent: String
  ) {
    if (socket.id() != null) {
      val obj = JSONObject()
      RequestParams.addDeviceInfo(obj)
      obj.put("socket_id", "" + socket.id())
      obj.put("account_id", PrefsHelper.getString("account_id", ""))
      obj.put("schedule_id", downloadURL.scheduleId)
      obj.put("account_device_screens_id", downloadURL.accountDeviceScreensId)
      obj.put("is_html_file", downloadURL.isHtmlFile)
      obj.put(
        "account_device_screen_downloading_history_id",
        downloadURL.accountDeviceScreenDownloadingHistoryId
      )
      obj.put("is_completed_download", downloadURL.isCompletedDownload)
      obj.put("image_html_name", filename)
      obj.put("downloading_percent", downloadingPercent)
      Timber.e("CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD => $obj")
      socket.emit("CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD", obj)
    } else {
      resetSocket()
    }
  }
  
  fun updateAppMode(isOnline: Boolean) {
    if (socket.id() != null) {
      val json = JSONObject()
      RequestParams.addDeviceInfo(json)
      json.put("device_link_code", PrefsHelper.getString("device_link_code", ""))
      // The boolean is sent as 1 for online and 0 for offline.
      json.put("status", if (isOnline) 1 else 0)
      json.put("socket_id", "" + socket.id())
      Timber.e("UPDATE_APP_MODE => $json")
      socket.emit("UPDATE_APP_MODE", json)
      if (isOnline) {
        // Both branches emit SYNC_DEVICE_DETAILS with the same three keys; the login flag only
        // picks which method builds it.
        if (PrefsHelper.getBoolean("is_user_logged_in", false)) {
          syncDeviceDetails()
        } else {
          syncDeviceUniqueDetails()
        }
      }
    } else {
      resetSocket()
    }
  }
  
  fun updateSocketId() {
    if (socket.id() != null) {
      val json = JSONObject()
      RequestParams.addDeviceInfo(json)
      json.put("socket_id", "" + socket.id())
      json.put("device_link_code", PrefsHelper.getString("device_link_code", ""))
      // Status here comes from the ConnectionStatus singleton, not from a parameter as in
      // updateAppMode.
      if (ConnectionStatus.getInstance().isConnected) {
        json.put("status", 1)
      } else {
        json.put("status", 0)
      }
      Timber.e("UPDATE_SOCKET_ID => $json")
      socket.emit("UPDATE_SOCKET_ID", json)
    } else {
      resetSocket()
    }
  }
}
