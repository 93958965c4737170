package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.config.XinydDeviceID;
import com.zentatec.hdfy.host.Host;
import com.zentatec.hdfy.host.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Starting MainActivity runs Xinyd.init and the `init` request; its answer lands in Constant and
 *  in the device-id file, and the lifecycle runs on without exception. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startGetsDeviceIdAndPackageInfoFromTheServer() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The file is written before Host.start(), so it is already there when start-up runs: one
        // byte, then a length-prefixed modified-UTF-8 string, as DataOutputStream writes them.
        try (DataOutputStream damaged = new DataOutputStream(new FileOutputStream(new File(files, "sys.bin")))) {
            damaged.writeByte(1);
            damaged.writeUTF("not base64!"); // a damaged device-id file is written anew
        }
        Host host = Host.start();
        try {
            // The 20000 ms limit makes a start-up that never clears the flag fail here instead of
            // waiting forever.
            assertTrue("init did not finish",
                    host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
            // The request having ended is not enough; the finished flag must also be set.
            assertTrue(XinydConfig.isGetGamePackageInfoFinished);

            PlatformServer server = host.server;
            // get(0) throws if the server recorded no init call, so a missing request fails the
            // test.
            PlatformServer.Call init = server.calls("init").get(0);
            assertEquals("97", init.param("game_id"));
            assertEquals("com.zentatec.hdfy", init.param("package_name"));

            // The id kept in Constant must be a key of the server's device map, not the
            // sub_device_id the app sent with init.
            PlatformServer.Device device = server.devices.get(Constant.deviceID);
            assertNotNull("Constant.deviceID " + Constant.deviceID + " is not the server's id", device);
            assertNotEquals(init.param("sub_device_id"), Constant.deviceID);
            // Reading the id back from the file shows the unreadable entry written above was
            // replaced.
            assertEquals(Constant.deviceID,
                    XinydDeviceID.getDeviceIDFromFile(host.activity.getFilesDir().getAbsolutePath()));

            assertEquals(server.packageInfo.getString("fbAppId"), Constant.fbAppID);
            assertEquals(server.packageInfo.getString("third_product_id"), Constant.googleSKU);
            assertEquals(server.packageInfo.getString("currency_name"), Constant.googlePaymentCurrency);
            assertEquals(server.packageInfo.getString("line_channel_id"), Constant.lineChannelID);
            // The expected domain wraps the server's host as an https URL with a trailing slash.
            assertEquals("https://" + server.host() + "/", Constant.gameDomain);

            // settle runs after destroy so that work still pending is done before Host.crashes is
            // read.
            host.controller.pause().resume().pause().stop().destroy();
            host.settle(500, 5000);
            assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
        } finally {
            host.stop();
        }
    }

    /** A device-id or language file that cannot be deleted (a folder in its place) is left as it is. */
    @Test
    public void startGoesOnPastFilesItCannotDelete() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Creating a child makes sys.bin a non-empty directory, so File.delete on it returns
        // false.
        assertTrue(new File(files, "sys.bin/kept").mkdirs());
        assertTrue(new File(files, "attribute_lang.txt/kept").mkdirs());
        Host host = Host.start();
        try {
            assertTrue("init did not finish",
                    host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
            // Start-up still ends with an id the server knows, though both old paths stay in
            // place.
            assertNotNull(host.server.devices.get(Constant.deviceID));
            assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
        } finally {
            host.stop();
        }
    }
}
