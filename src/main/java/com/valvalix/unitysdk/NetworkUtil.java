/*
 * Reports network state for Unity. getConnectivityStatus reduces the active network to one of
 * three codes, and getMACAddress formats an interface's hardware address as colon-separated hex.
 */
package com.valvalix.unitysdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtil {
    /**
     * Codes returned by getConnectivityStatus. A network that is neither mobile nor Wi-Fi, or is
     * not both available and connecting, yields TYPE_NOT_CONNECTED.
     */
    public static int TYPE_NOT_CONNECTED = 0;
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;

    public static int getConnectivityStatus() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            boolean isAvailable = activeNetwork.isAvailable();
            // Connecting counts as connected here, so a Wi-Fi link that is still being set up
            // returns TYPE_WIFI.
            boolean isConnected = activeNetwork.isConnectedOrConnecting();
            int networkType = activeNetwork.getType();

            if (ConnectivityManager.TYPE_MOBILE == networkType) {
                if ((true == isAvailable) && (true == isConnected)) {
                    return TYPE_MOBILE;
                }
            }
            else if (ConnectivityManager.TYPE_WIFI == networkType) {
                if ((true == isAvailable) && (true == isConnected)) {
                    return TYPE_WIFI;
                }
            }
            else {
                // 다른 전송 방식을 고려할 수 있음, 일단은 전부 접속안됨
            }
        }

        return TYPE_NOT_CONNECTED;
    }

    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // With a null name the first interface listed is used; otherwise the first one
                // whose name matches, ignoring case.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // An interface without a hardware address ends the search with an empty string
                // instead of trying later interfaces.
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }
}
