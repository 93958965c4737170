// Part of the platform server's stand-in (see PlatformServer): media. upload_video keeps the video
// a player sends (multipart part video_file, LocalPictureHelper.uploadVideo) and answers the URL
// it is then served under (GET media/video/<name>.mp4). The game's poster, a picture the game may
// hand to copyImageToAlbum, is served the same way (GET media/poster.png); it is drawn when the
// server starts.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class MediaApis {

    static void register(PlatformServer s) {
        s.files.put("media/poster.png", new PlatformServer.Upload("media/poster.png", "", "poster.png", "image/png",
                poster(s.gameId), new JSONObject()));

        s.apis.put("upload_video", c -> {
            JSONObject e = c.missing("player_id");
            if (e != null) {
                return e;
            }
            PlatformServer.Upload video = null;
            for (PlatformServer.Upload u : c.files) {
                if (u.field.equals("video_file")) {
                    video = u;
                }
            }
            if (video == null || video.data.length == 0) {
                return error(1, "video_file is empty");
            }
            s.uploads.add(video);
            String path = "media/video/" + PlatformServer.randomHex(8) + ".mp4";
            s.files.put(path, new PlatformServer.Upload(video.endpoint, video.field, video.fileName, "video/mp4",
                    video.data, video.params));
            JSONObject data = new JSONObject();
            data.put("url", s.url() + path);
            return ok().put("data", data);
        });
    }

    /** A 640x360 PNG in colours of the game id: a band per digit on a dark ground. */
    private static byte[] poster(String gameId) {
        try {
            BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x20, 0x24, 0x30));
            g.fillRect(0, 0, 640, 360);
            for (int i = 0; i < gameId.length(); i++) {
                int digit = gameId.charAt(i) - '0';
                g.setColor(Color.getHSBColor(digit / 10f, 0.7f, 0.9f));
                g.fillRect(40 + i * 300, 60, 260, 240);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
