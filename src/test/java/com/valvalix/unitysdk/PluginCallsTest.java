/*
 * Robolectric tests for the smaller helpers that the game calls statically: Localization,
 * ResourceUtil, NetworkUtil and Sharing. A MainActivityFCM is launched first. The connectivity
 * cases are driven through that activity's ConnectivityManager shadow, and the sharing case is
 * checked through the activity it starts. The MAC address case runs against the host machine's
 * real network interfaces, so its expectations are built from each interface's hardware address.
 */
package com.valvalix.unitysdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginCallsTest {
    private MainActivityFCM activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityFCM.class).setup().get();
    }

    @Test
    public void localizationReturnsTheNamedString() {
        // The string is looked up by its resource name, without any R field.
        assertEquals("Permission needed", Localization.Get("permission_notice_title"));
    }

    @Test
    public void resourcesAreFoundByFileName() {
        // The extension is cut at the last dot before the lookup, so a.b.png gives a.b, and a name
        // without a dot comes back unchanged.
        assertEquals(0x7f040002, ResourceUtil.getResourceId(activity, "app_icon_custom_white.png", "drawable"));
        assertEquals("a.b", ResourceUtil.getFileNameWithoutExtension("a.b.png"));
        assertEquals("icon", ResourceUtil.getFileNameWithoutExtension("icon"));
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // The detailed state is CONNECTED every time, so only the type and the state vary between
        // cases.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state);
    }

    @Test
    public void connectivityCountsOnlyConnectedWifiAndMobile() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        // Expected codes are 1 for Wi-Fi and 2 for mobile, including while CONNECTING; a
        // disconnected mobile network, a connected Ethernet network and no active network all give
        // 0.
        assertEquals(1, NetworkUtil.getConnectivityStatus());
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING));
        assertEquals(2, NetworkUtil.getConnectivityStatus());
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, NetworkUtil.getConnectivityStatus());
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED));
        assertEquals(0, NetworkUtil.getConnectivityStatus());
        cm.setActiveNetworkInfo(null);
        assertEquals(0, NetworkUtil.getConnectivityStatus());
    }

    @Test
    public void macAddressOfANamedInterface() throws Exception {
        // An unknown interface name gives an empty string.
        assertEquals("", NetworkUtil.getMACAddress("no-such-interface"));
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] hardware = intf.getHardwareAddress();
            // The name is passed upper-cased, so for interfaces with a hardware address the lookup
            // must ignore case.
            String mac = NetworkUtil.getMACAddress(intf.getName().toUpperCase());
            if (hardware == null) {
                assertEquals("", mac);
            } else {
                // Two upper-case hex digits per byte joined by colons, so a 6-byte address gives 6
                // * 3 - 1 = 17 characters.
                assertEquals(hardware.length * 3 - 1, mac.length());
                assertTrue(mac.matches("[0-9A-F]{2}(:[0-9A-F]{2})*"));
            }
        }
    }

    @Test
    public void sharingSendsTheImageAsAReadableContentUri() throws Exception {
        // The image goes into the directory Sharing reads from, under the same name later passed
        // to Send.
        File image = new File(Sharing.GetDirectory(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(1);
        }
        Sharing.Send("Victory", "Look at this", "shot.png");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Victory", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look at this", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The file must be offered as a content URI under the images path of the file provider,
        // with read permission granted to whoever receives it.
        assertEquals(Uri.parse("content://com.garvetix.bvengers.fileprovider/images/shot.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
