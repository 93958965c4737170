/*
 * Drives the activity's picture and video jobs under Robolectric and checks the JSON reply each
 * job sends to Unity. Each test takes the message count before a call, then answers the picker or
 * camera that the call started for a result. The answer is a PNG or video the test writes into a
 * TemporaryFolder, or null for a cancel. The test then reads the job's reply by opCode from the
 * messages after that count. Picture sizes are read back by decoding only the bounds of the
 * written file, and gallery rows by a MediaStore query.
 */
package com.zentatec.hdfy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.utils.XinydUtils;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.host.DeviceMedia;
import com.zentatec.hdfy.host.Host;
import com.zentatec.hdfy.host.Panels;
import com.zentatec.hdfy.host.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** The image and video jobs as the game calls them: head icon from the gallery (opCode 9) or the
 *  camera (11), chat image through GameChatImageWindow (27), a web picture into the gallery (104),
 *  video upload (36) and play. Pictures are the test's own PNGs, made below. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    /**
     * Files made through newFile are deleted after each test, so the same names can be reused
     * across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Host host;
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        // Each test starts with an empty player id; the failure test counts on this for its first
        // pick reaching the server without a player.
        Constant.currentPlayerID = "";
        host = Host.start();
        server = host.server;
        // Setup fails unless the package-info fetch flag clears within 20 s, so no test runs while
        // that fetch is still under way.
        assertTrue(host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
        host.settle(500, 10000);
    }

    @After
    public void stop() throws Exception {
        // The activity is run through pause, stop and destroy before the host stops, so exceptions
        // thrown in those callbacks are also caught by the crash check below.
        host.controller.pause().stop().destroy();
        host.stop();
        // Any exception Host recorded during the test fails it, and the message lists the recorded
        // crashes.
        assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
    }

    /** A width x height PNG of the test's own; noisy ones do not compress (a big file). */
    private File picture(String name, int width, int height, boolean noisy) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes the noise the same on every run for a given size.
        java.util.Random random = new java.util.Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A smooth picture has red rising with x, green fixed at 120 and blue rising with
                // y; for example, x = 450 of 900 gives red 127. A noisy one takes a random colour
                // per pixel, which PNG cannot compress.
                image.setRGB(x, y, noisy ? random.nextInt(0xffffff) : (255 * x / width) << 16 | 120 << 8 | 255 * y / height);
            }
        }
        // newFile throws if the name already exists, so each name can be used only once within a
        // test.
        File file = tmp.newFile(name);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    private JSONObject reply(int opCode, int from) throws Exception {
        // Passing the count taken before the call means a same-opCode reply from an earlier step
        // is not matched again.
        return host.reply(null, opCode, from, 10000);
    }

    /** The picker / camera started for a result answers: file (null for a cancel). */
    private Intent answer(File file) throws Exception {
        // Settling first lets the job's picker or camera start and be recorded before it is looked
        // for.
        host.settle(300, 5000);
        // This takes the next recorded start off the queue, so each answer consumes exactly one
        // started activity.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        Intent data = file == null ? null : new Intent().setData(Uri.fromFile(file));
        // When DeviceMedia.camera returns true for this intent and file, the result goes back with
        // null data. The activity then has to find the photo without a result Uri.
        if (file != null && DeviceMedia.camera(started.intent, file)) {
            data = null;
        }
        // A null file is answered as RESULT_CANCELED with no data, which the jobs report as status
        // 0.
        shadowOf(host.activity).receiveResult(started.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // The started intent is returned so callers can check its action or data.
        return started.intent;
    }

    private static int[] size(String path) {
        // Only the header is decoded, so the outWidth and outHeight fields are filled without
        // loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private int rows(Uri collection) {
        // This counts every row in the collection; the cursor is closed by try-with-resources.
        try (Cursor c = host.activity.getContentResolver().query(collection, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void pickupGalleryCutsTheHeadIconToTheClipRange() throws Exception {
        int from = Host.messageCount();
        host.activity.pickupGallery();
        // A 900x600 picture is answered to the gallery pick.
        Intent pick = answer(picture("wide.png", 900, 600, false));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        JSONObject ok = reply(9, from);
        assertEquals(1, ok.getInt("status"));
        // short side 600, clamped to {126, 512}
        assertArrayEquals(new int[]{512, 512}, size(ok.getString("path")));

        // a tiny picture is scaled up to the smallest side
        from = Host.messageCount();
        host.activity.pickupGallery();
        answer(picture("tiny.png", 80, 60, false));
        // For 80x60 the short side, 60, is below 126, so the icon is scaled up to 126x126.
        assertArrayEquals(new int[]{126, 126}, size(reply(9, from).getString("path")));

        from = Host.messageCount();
        host.activity.pickupGallery();
        answer(null);
        JSONObject cancel = reply(9, from);
        assertEquals(0, cancel.getInt("status"));
        assertEquals("failed", cancel.getString("reason"));

        // a picked file that is no picture
        File text = tmp.newFile("notes.png");
        // The file has a picture name but text content, so decoding fails and the job reports
        // status 0.
        Files.write(text.toPath(), "no picture".getBytes());
        from = Host.messageCount();
        host.activity.pickupGallery();
        answer(text);
        assertEquals(0, reply(9, from).getInt("status"));

        // With external storage removed the job replies noSDCard at once and never opens a picker,
        // as the next assertion checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        from = Host.messageCount();
        host.activity.pickupGallery();
        assertEquals("noSDCard", reply(9, from).getString("reason"));
        assertNull("no picker without storage", shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void takePhotoMakesTheIconFromTheCameraPhotoAndRemovesThePhoto() throws Exception {
        int from = Host.messageCount();
        host.activity.takePhoto();
        // For a 480x640 photo the short side is 480, inside 126 to 512, so the icon is 480x480.
        Intent camera = answer(picture("photo.png", 480, 640, false));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        JSONObject ok = reply(11, from);
        assertEquals(1, ok.getInt("status"));
        assertArrayEquals(new int[]{480, 480}, size(ok.getString("path")));
        // A gallery row left behind by the capture must be deleted once the icon is made.
        assertEquals("the camera's gallery row is removed", 0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

        from = Host.messageCount();
        host.activity.takePhoto();
        answer(null);
        assertEquals("failed", reply(11, from).getString("reason"));
        // A cancelled capture must leave no gallery row either.
        assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void getImageFromAlbumSendsThroughTheWindow() throws Exception {
        int from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(picture("chat.png", 900, 600, false));
        // The send is made by tapping the localised send_image button on the shown window.
        assertTrue("no window", host.until(() -> !Panels.shown().isEmpty(), 10000));
        assertTrue(Panels.tap(XinydUtils.getMessage("send_image")));
        JSONObject sent = reply(27, from);
        // not the original: 720 px wide
        assertEquals(1, sent.getInt("status"));
        // 900x600 scaled to 720 wide keeps 3:2, which gives a height of 480.
        assertEquals(720, sent.getInt("width"));
        assertEquals(480, sent.getInt("height"));
        assertArrayEquals(new int[]{720, 480}, size(sent.getString("path")));
        // After sending, the window closes.
        assertTrue(host.until(() -> Panels.shown().isEmpty(), 5000));

        // a narrower picture is scaled up to 720 px wide
        from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(picture("narrow.png", 640, 400, false));
        assertTrue(host.until(() -> !Panels.shown().isEmpty(), 10000));
        assertTrue(Panels.tap(XinydUtils.getMessage("send_image")));
        // 640x400 scaled up to 720 wide gives 400 * 720 / 640 = 450.
        assertArrayEquals(new int[]{720, 450}, size(reply(27, from).getString("path")));
    }

    @Test
    public void chatImageOverTheLimitIsOnlySentScaledAndBackIsACancel() throws Exception {
        // Noise keeps the 1400x1000 PNG over 1.8 MB, and the next line checks that.
        File big = picture("big.png", 1400, 1000, true);
        assertTrue(big.length() > 1.8 * 1024 * 1024);
        int from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(big);
        assertTrue(host.until(() -> !Panels.shown().isEmpty(), 10000));
        // The window shows the picked file's size label.
        assertTrue(Panels.texts(Panels.shown().get(0)).contains("(4.0 M)"));
        // Ticking the box sends the original, which is over the limit; the job must show the
        // upload_msg toast and send nothing.
        Panels.tap("GameImageCheckBox");
        Panels.tap(XinydUtils.getMessage("send_image"));
        host.settle(500, 5000);
        assertEquals(XinydUtils.getMessage("upload_msg"), ShadowToast.getTextOfLatestToast());
        // A zero wait returns null when no opCode 27 reply has arrived yet.
        assertNull("the original over the limit is not sent", host.reply(null, 27, from, 0));
        assertEquals(1, Panels.shown().size());
        // Unticking the box again sends the scaled copy: 1000 * 720 / 1400 = 514.28, stored as
        // 514.
        Panels.tap("GameImageCheckBox");
        Panels.tap(XinydUtils.getMessage("send_image"));
        JSONObject sent = reply(27, from);
        assertEquals(720, sent.getInt("width"));
        assertEquals(514, sent.getInt("height"));

        // the original under the limit keeps its size; back on the window and a cancelled pick
        // both report status 0
        from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(picture("small.png", 300, 200, false));
        assertTrue(host.until(() -> !Panels.shown().isEmpty(), 10000));
        Panels.tap("GameImageCheckBox");
        Panels.tap(XinydUtils.getMessage("send_image"));
        // A 300x200 original is under the limit, so the ticked box sends it at its own 300 px
        // width.
        assertEquals(300, reply(27, from).getInt("width"));

        from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(picture("other.png", 300, 200, false));
        assertTrue(host.until(() -> !Panels.shown().isEmpty(), 10000));
        assertTrue(Panels.tap("GameImageBackButton"));
        assertEquals(0, reply(27, from).getInt("status"));
        host.settle(300, 3000);
        // The message list is locked while it is scanned, and only opCode 27 payloads after the
        // mark are counted. The back tap must produce exactly one reply.
        synchronized (UnityPlayer.messages) {
            assertEquals("back replies once", 1, UnityPlayer.messages.subList(from, UnityPlayer.messages.size()).stream()
                    .filter(m -> m[2].contains("\"opCode\":27")).count());
        }

        from = Host.messageCount();
        host.activity.getImageFromAlbum("chat");
        answer(null);
        assertEquals(0, reply(27, from).getInt("status"));
    }

    @Test
    public void downloadImageToAlbumAddsThePictureToTheGallery() throws Exception {
        // The URL points at the test server's poster file.
        String poster = "http://" + server.host() + "/media/poster.png";
        int from = Host.messageCount();
        host.activity.downloadImageToAlbum(poster);
        JSONObject ok = reply(104, from);
        assertEquals(1, ok.getInt("status"));
        assertEquals(poster, ok.getString("url"));
        try (Cursor c = host.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The row is filed under the standard Pictures directory.
            assertEquals(Environment.DIRECTORY_PICTURES, c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
            File saved = new File(c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            // The saved file must hold exactly the bytes the server served.
            assertArrayEquals(server.files.get("media/poster.png").data, Files.readAllBytes(saved.toPath()));
        }

        // a url the server does not have (404), a dead port and a page that is no picture
        for (String url : new String[]{"http://" + server.host() + "/media/none.png", "http://127.0.0.1:1/x.png",
                "http://" + server.host() + "/forum/index"}) {
            from = Host.messageCount();
            host.activity.downloadImageToAlbum(url);
            assertEquals(url, 0, reply(104, from).getInt("status"));
        }
        // The failed downloads add no gallery row beyond the poster.
        assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void uploadVideoSendsThePickedVideoAndReportsItsUrl() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        // The file's content is what the upload must carry; DeviceMedia.video then registers its
        // size, the values 9000 and 90, and a colour.
        Files.write(clip.toPath(), "clip bytes".getBytes());
        DeviceMedia.video(clip, 1280, 720, 9000, 90, Color.BLUE);
        // trackStart sets the player id that the upload call sends as player_id.
        host.activity.trackStart(5001);
        int from = Host.messageCount();
        host.activity.uploadVideo();
        // The video picker is opened on the external video collection.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, answer(clip).getData());
        JSONObject ok = reply(36, from);
        assertEquals(ok.toString(), 1, ok.getInt("status"));
        // stored landscape, turned 90: the player sees it upright
        assertEquals(720, ok.getInt("width"));
        assertEquals(1280, ok.getInt("height"));
        // The thumbnail at imgpath keeps the stored 1280x720 orientation, unlike the reported
        // width and height.
        assertArrayEquals(new int[]{1280, 720}, size(ok.getString("imgpath")));
        PlatformServer.Call call = server.calls("upload_video").get(0);
        assertEquals("5001", call.param("player_id"));
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        // Fetching the returned URL must give back the uploaded bytes, which shows the server
        // stored the file itself.
        new URL(ok.getString("url")).openStream().transferTo(fetched);
        assertArrayEquals("clip bytes".getBytes(), fetched.toByteArray());
    }

    @Test
    public void uploadVideoFailuresReportTheirCodes() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        // 5000 passes the length check; 15001 on the next file is rejected as too long.
        DeviceMedia.video(clip, 640, 480, 5000, 0, Color.RED);
        File tooLong = tmp.newFile("long.mp4");
        DeviceMedia.video(tooLong, 640, 480, 15001, 0, Color.RED);
        File unknown = tmp.newFile("unknown.mp4");
        Files.write(unknown.toPath(), "not a video".getBytes());

        // no player set: the server's error_code; then a cancel, too long, unreadable
        File[] picks = {clip, null, tooLong, unknown};
        // Each code lines up with the pick at the same index: 1 is the server's error_code, -2 a
        // cancel, -3 too long and -4 unreadable.
        int[] codes = {1, -2, -3, -4};
        for (int i = 0; i < picks.length; i++) {
            int from = Host.messageCount();
            host.activity.uploadVideo();
            answer(picks[i]);
            JSONObject failed = reply(36, from);
            assertEquals(0, failed.getInt("status"));
            // The message names the pick, or shows null for the cancel, so a failing case can be
            // identified.
            assertEquals(String.valueOf(picks[i]), codes[i], failed.getInt("errorCode"));
        }
        assertEquals("only the first reached the server", 1, server.calls("upload_video").size());
        // No file body was uploaded to upload_video, even for the call that reached the server.
        assertTrue(server.uploads.stream().noneMatch(u -> u.endpoint.equals("upload_video")));
    }

    @Test
    public void playVideoOpensTheDevicePlayer() throws Exception {
        String url = "http://" + server.host() + "/media/video/a.mp4";
        host.activity.playVideo(url);
        host.settle(300, 3000);
        // The view intent is recorded on the application's shadow, not the activity's.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(url), play.getData());
        assertEquals("video/*", play.getType());
    }
}
