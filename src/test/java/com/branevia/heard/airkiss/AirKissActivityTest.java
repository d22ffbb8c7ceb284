package com.branevia.heard.airkiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The AirKiss set-up screen (J18) starts from its layout: title bar, Wi-Fi form and panels. */
@RunWith(RobolectricTestRunner.class)
public class AirKissActivityTest {

    private Context context;

    @Before
    public void locationOn() {
        context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
    }

    private void wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    @Test
    public void withoutWifiTheLayoutShowsTheTitleAndTheDisconnectedPanel() {
        wifi(false);
        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        TitleBar titleBar = activity.findViewById(R.id.titleBar);
        assertEquals("听学机无线网络配置",
                ((TextView) titleBar.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_disconnect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_connect).getVisibility());
    }

    @Test
    public void onWifiTheSsidFieldHoldsTheNetworkNameWithoutQuotesAndIsLocked() {
        wifi(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // WifiInfo.getSSID() hands a UTF-8 name back in double quotes, as on a device
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        EditText ssid = activity.findViewById(R.id.ssidEditText);
        assertEquals("Home", ssid.getText().toString());
        assertFalse(ssid.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_connect).getVisibility());
    }

    @Test
    public void withLocationOffTheScreenClosesBeforeBinding() {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        AirKissActivity activity = Robolectric.buildActivity(AirKissActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
