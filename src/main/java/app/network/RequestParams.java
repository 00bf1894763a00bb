/*
 * Builds the form-field maps and JSON fields sent with API calls. Most builders fill a fresh map
 * with call-specific keys, such as ids read from PrefsHelper, a schedule id, network details or
 * serialized logs. They then pass it through withCommonParams, which adds fixed platform and app
 * fields and logs the whole map. accountParams skips that step and adds only the version code
 * itself. addDeviceInfo writes a similar field set into an existing JSONObject instead.
 */
package app.network;

import android.os.Build;

import com.drasafen.screen.model.db.ReportingLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import utils.AppUtils;
import app.device.DeviceInfoProvider;
import com.google.gson.Gson;
import prefs.PrefsHelper;
import logging.Logger;

public class RequestParams {

    /**
     * Mutates and returns the same map, so a common key overwrites any caller value stored under
     * the same name; the raw HashMap return leaves callers with unchecked conversions.
     */
    private static HashMap withCommonParams(HashMap<String, String> map) {
        map.put("device_os", "Android");
        map.put("os_version", "" + Build.VERSION.SDK_INT);

        map.put("device_model", "" + AppUtils.getDeviceModel());
        map.put("app_version_code", "50");
        map.put("app_package_name", "player.vendor.example");
        map.put("device_type", "Android");
        map.put("device_token", "Android");

        // Joins entries as key:value lines, with a newline before every entry but the first, so
        // {a=1, b=2} logs "a:1\na:2"-style text in HashMap iteration order, not insertion order.
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!first) {
                builder.append("\n");
            }
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            first = false;
        }
        Logger.log("Parameters: %s", builder.toString());
        return map;
    }

    /**
     * Null input is ignored. An exception from any put or device lookup is printed and skips the
     * remaining puts, leaving the fields added so far in place.
     */
    public static void addDeviceInfo(JSONObject json) {
        if (json == null) return;

        try {
            json.put("app_version_code", "50");
            json.put("app_package_name", "player.vendor.example");
            //socket version param value should be "s1"
            json.put("socket_version", "s1");
            json.put("device_os", "Android");
            json.put("device_type", "Android");
            json.put("os_version", "" + Build.VERSION.SDK_INT);
            json.put("device_model", "" + AppUtils.getDeviceModel());
            json.put("wifi_network", DeviceInfoProvider.Companion.getWifiNetwork());
            json.put("ip_address", DeviceInfoProvider.Companion.getIpAddress(true));
            json.put("mac_address", AppUtils.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap scheduleDemoParams(String scheduleId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", scheduleId);
        map.put("is_demo", "yes");
        return withCommonParams(map);
    }

    public static HashMap deviceRegistrationParams(String deviceUniqueId, String ipAddress, String macAddress, String wifiNetwork) {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_unique_id", deviceUniqueId);
        map.put("ip_address", ipAddress);
        map.put("mac_address", macAddress);
        map.put("wifi_network", wifiNetwork);
        return withCommonParams(map);
    }

    public static HashMap devicePrimaryParams() {
        HashMap<String, String> map = new HashMap<>();
        // Missing preferences are sent as empty strings rather than omitted.
        map.put("organization_id", PrefsHelper.getString("device_organization_id", ""));
        map.put("account_id", PrefsHelper.getString("account_id", ""));
        map.put("account_devices_id", PrefsHelper.getString("device_account_id", ""));
        map.put("device_unique_id", PrefsHelper.getString("device_unique_id", ""));
        return withCommonParams(map);
    }

    /**
     * The whole log list becomes one JSON string field, so an empty list sends "[]".
     */
    public static HashMap mediaLogParams(Gson gson, List<ReportingLog> logs) {
        HashMap<String, String> map = new HashMap<>();
        map.put("media_logs", gson.toJson(logs));
        return withCommonParams(map);
    }

    public static HashMap deviceIdentityParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("organization_id", PrefsHelper.getString("device_organization_id", ""));
        map.put("account_id", PrefsHelper.getString("account_id", ""));
        map.put("account_devices_id", PrefsHelper.getString("device_account_id", ""));
        map.put("device_unique_id", PrefsHelper.getString("device_unique_id", ""));
        return withCommonParams(map);
    }

    /**
     * Unlike the other builders, this one skips withCommonParams, so the map carries no platform
     * fields and is never logged.
     */
    public static HashMap accountParams() {
        HashMap<String, String> map = new HashMap();
        map.put("organization_id", PrefsHelper.getString("device_organization_id", ""));
        map.put("account_id", PrefsHelper.getString("account_id", ""));
        map.put("account_devices_id", PrefsHelper.getString("device_account_id", ""));
        map.put("app_version_code", "50");
        return map;
    }

}
