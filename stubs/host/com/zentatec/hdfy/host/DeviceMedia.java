// Part of the stand-ins for the device side (used by UnityGame's '!' actions and by the tests):
// what the camera app and the device's media framework do with pictures and videos. The camera
// app writes its photo where the caller's EXTRA_OUTPUT says; the media framework
// (MediaMetadataRetriever, ShadowMediaMetadataRetriever in Robolectric) reports a video file's
// size, length, rotation and first frame; shared storage is mounted or removed; the newest toast
// is what the user sees.
package com.zentatec.hdfy.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** The camera app started by intent takes picture as its photo: false when the intent names no
     *  EXTRA_OUTPUT (then the caller answers with the picture as data). */
    public static boolean camera(Intent intent, File picture) throws Exception {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            return false;
        }
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        return true;
    }

    /** Makes file a video of width x height, durationMs long (stored turned by rotation), as the
     *  media framework reads it; its first frame is a plain picture of that size in colour. */
    public static void video(File file, int width, int height, long durationMs, int rotation, int colour) throws Exception {
        if (!file.exists()) {
            // These bytes are never parsed: the shadow answers only from the metadata added below,
            // unlike MediaMetadataRetriever on a device, which reads the file itself.
            Files.write(file.toPath(), ("video " + width + "x" + height + " " + durationMs + " ms").getBytes(StandardCharsets.UTF_8));
        }
        DataSource source = DataSource.toDataSource(Uri.fromFile(file.getAbsoluteFile()).toString());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(colour);
        // getFrameAtTime() asks the shadow for the frame at 1 µs.
        ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
    }

    /** UnityGame's media actions: video, storage, toast. */
    static String act(String[] w) throws Exception {
        switch (w[0]) {
            case "video": {
                String[] size = w[2].split("x");
                File file = new File(w[1]);
                video(file, Integer.parseInt(size[0]), Integer.parseInt(size[1]), Long.parseLong(w[3]),
                        w.length > 4 ? Integer.parseInt(w[4]) : 0, Color.rgb(40, 120, 200));
                return "video " + Uri.fromFile(file.getAbsoluteFile()) + ": " + w[2] + ", " + w[3] + " ms";
            }
            case "storage":
                ShadowEnvironment.setExternalStorageState(w[1].equals("removed") ? Environment.MEDIA_REMOVED : Environment.MEDIA_MOUNTED);
                return "shared storage " + Environment.getExternalStorageState();
            default:
                return "toast: " + ShadowToast.getTextOfLatestToast();
        }
    }
}
