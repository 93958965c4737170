/*
 * Turns picker, camera and video results into files and listener calls. Each public request stores
 * its listener (for the head icon also the clip size, and for the camera the gallery row) in a
 * static field and starts an intent through startForResult. onActivityResult routes the result by
 * request code to makeHeadIcon, showChatImage or uploadPickedVideo, and each of these clears the
 * field before answering. Decoding, saving, downloading and uploading run on new threads, so most
 * answers reach listeners off the UI thread. A new request of a kind overwrites the pending
 * listener, so only one request of each kind is tracked at a time.
 */
package com.bravalio.platform.android.headicon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.uploadImgToGM.GameChatImageWindow;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Picture and video flows: a head icon from the gallery or the camera, cut to a square; a chat
 * image from the gallery, confirmed in GameChatImageWindow; a web image saved into the gallery;
 * a video picked, thumbnailed and uploaded; a video played by the device's player.
 * The pickers are started on Constant.activity, whose results come back through onActivityResult.
 * Saved pictures go to the app's files folder, one sub-folder per kind, keeping only the newest.
 * The numbers the chat-image and video listeners get are the picture's (the video's) width and
 * height in pixels, and their strings local paths and the video's URL, as MainActivity reports
 * them to the game (XinydInterface's parameter names, position/total/hash, are not what is sent).
 */
public class LocalPictureHelper {

    /**
     * onUploadVideoListener.onFailed codes of the client; any other code is the server's
     * error_code.
     */
    private static final int VIDEO_NO_REPLY = -1;
    /**
     * Returned when the picker is cancelled, gives no Uri, or cannot be started.
     */
    private static final int VIDEO_NOT_PICKED = -2;
    /**
     * Returned when the video runs longer than VIDEO_MAX_DURATION; the player also sees the
     * upload_video_limit toast.
     */
    private static final int VIDEO_TOO_LONG = -3;
    /**
     * Returned when the video cannot be copied, its metadata is missing or not a number, or no
     * frame can be taken from it.
     */
    private static final int VIDEO_UNREADABLE = -4;
    /**
     * The limit the "upload_video_limit" message names (15 seconds).
     */
    private static final long VIDEO_MAX_DURATION = 15 * 1000;

    /**
     * {smallest side, largest side} of the square head icon: the picture's short side, clamped
     * to this range. {126, 512} gives 512 for a photo and 126 for a tiny picture.
     */
    private static int[] mClipSize;
    /**
     * Pending head-icon request; every path that answers it clears this field first, so
     * onActivityResult ignores a late result with no pending request.
     */
    private static XinydInterface.onGetHeadIconListener mHeadIconListener;
    /**
     * Gallery row the camera writes into; removed again once the head icon is made from it.
     */
    private static Uri mPhotoUri;
    /**
     * Stays set while GameChatImageWindow is open; saveBitmapToLocal or the window's removal
     * clears it.
     */
    private static XinydInterface.onSelectChatImageListener mChatImageListener;
    /**
     * Set by uploadVideo; cleared by a failed picker start or by uploadPickedVideo before it
     * answers.
     */
    private static XinydInterface.onUploadVideoListener mUploadVideoListener;

    public static void pickupGalleryToClip(int[] clipSize, final XinydInterface.onGetHeadIconListener listener) {
        // Checked before anything is stored, so onNoSDCard leaves no pending request behind.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            listener.onNoSDCard();
            return;
        }
        // clipSize holds {smallest, largest}; makeHeadIcon and cutSquare read both entries.
        mClipSize = clipSize;
        mHeadIconListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // On a failed start the field is cleared before onFailed, so a stray REQUEST_CODE_ALBUM
        // result later finds no listener.
        startForResult(intent, XinydRequestCode.REQUEST_CODE_ALBUM, new Runnable() {
            @Override
            public void run() {
                mHeadIconListener = null;
                listener.onFailed();
            }
        });
    }

    public static void takePhotoToClip(int[] clipSize, final XinydInterface.onGetHeadIconListener listener) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            listener.onNoSDCard();
            return;
        }
        mClipSize = clipSize;
        mHeadIconListener = listener;
        // The camera app writes the full-size photo into a new gallery row (a file: URI may not be
        // handed to another app).
        ContentValues values = new ContentValues();
        // The current time keeps each photo's name distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "head_icon_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            mPhotoUri = Constant.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            XinydUtils.logE("takePhotoToClip: " + e.getMessage());
            mPhotoUri = null;
        }
        // Without a gallery row the camera has nowhere to write, so the request fails at once.
        if (mPhotoUri == null) {
            mHeadIconListener = null;
            listener.onFailed();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        // Lets the camera app write into the gallery row through the Uri in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, XinydRequestCode.REQUEST_CODE_TAKE_PHOTO, new Runnable() {
            @Override
            public void run() {
                // Removes the empty gallery row when the camera cannot be started.
                deletePhoto();
                mHeadIconListener = null;
                listener.onFailed();
            }
        });
    }

    /**
     * extra is only logged: no reply carries it.
     */
    public static void getImageFromAlbum(String extra, final XinydInterface.onSelectChatImageListener listener) {
        XinydUtils.logE("getImageFromAlbum extra: " + extra);
        // No storage check here, unlike the head-icon pickers.
        mChatImageListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, XinydRequestCode.REQUEST_CODE_ALBUM_FOR_CHAT, new Runnable() {
            @Override
            public void run() {
                mChatImageListener = null;
                listener.onFailed();
            }
        });
    }

    /**
     * Saves the picture GameChatImageWindow sends (the original, or the copy 720 px wide) as JPEG
     * and reports onSuccess(width, height, path) to the chat-image listener.
     */
    public static void saveBitmapToLocal(final Bitmap bitmap) {
        final XinydInterface.onSelectChatImageListener listener = mChatImageListener;
        // Cleared before the window removes itself, so its removeWindow override sees a different
        // listener and does not report onFailed after this success.
        mChatImageListener = null;
        if (listener == null) {
            return;
        }
        // Encoding and writing run off the caller's thread; the listener is called from this
        // worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = saveBitmap(bitmap, "chat_image", Bitmap.CompressFormat.JPEG);
                    // Width and height are those of the bitmap actually saved.
                    listener.onSuccess(bitmap.getWidth(), bitmap.getHeight(), path);
                } catch (Exception e) {
                    XinydUtils.logE("saveBitmapToLocal: " + e.getMessage());
                    listener.onFailed();
                }
            }
        }).start();
    }

    /**
     * Downloads the picture at url on a worker thread and adds it to the gallery (Pictures).
     */
    public static void copyImageToAlbum(final String url, final XinydInterface.onSaveImageToAlbumListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // 5 s to connect and 10 s per read; a timeout throws into the catch and ends
                    // in onFailed.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 is logged and reported as onFailed.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        saved = insertIntoAlbum(XinydUtils.readStream(connection.getInputStream()));
                    } else {
                        XinydUtils.logE("copyImageToAlbum: HTTP " + connection.getResponseCode() + " for " + url);
                    }
                } catch (Exception e) {
                    XinydUtils.logE("copyImageToAlbum: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The listener is answered once, after the connection is closed, on this worker
                // thread.
                if (saved) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }
        }).start();
    }

    public static void uploadVideo(final XinydInterface.onUploadVideoListener listener) {
        // Any earlier pending video request loses its listener here.
        mUploadVideoListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startForResult(intent, XinydRequestCode.REQUEST_CODE_SELECT_VIDEO, new Runnable() {
            @Override
            public void run() {
                mUploadVideoListener = null;
                listener.onFailed(VIDEO_NOT_PICKED);
            }
        });
    }

    public static void playVideo(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            Constant.activity.startActivity(intent);
        } catch (Exception e) {
            XinydUtils.logE("playVideo: no player for " + url + ": " + e.getMessage());
        }
    }

    /**
     * Gets every activity result; only the four codes started here are handled.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null for a cancelled picker, or when the result carries no Uri.
        Uri picked = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        switch (requestCode) {
            case XinydRequestCode.REQUEST_CODE_ALBUM:
                // Each branch runs only while its request is pending; otherwise the result is
                // dropped.
                if (mHeadIconListener != null) {
                    makeHeadIcon(picked, false);
                }
                break;
            case XinydRequestCode.REQUEST_CODE_TAKE_PHOTO:
                if (mHeadIconListener != null) {
                    // The camera writes into mPhotoUri and its result may carry no data, so the
                    // saved Uri is used; a cancel passes null, which deletes the row and ends in
                    // onFailed.
                    makeHeadIcon(resultCode == Activity.RESULT_OK ? mPhotoUri : null, true);
                }
                break;
            case XinydRequestCode.REQUEST_CODE_ALBUM_FOR_CHAT:
                if (mChatImageListener != null) {
                    showChatImage(picked);
                }
                break;
            case XinydRequestCode.REQUEST_CODE_SELECT_VIDEO:
                if (mUploadVideoListener != null) {
                    uploadPickedVideo(picked);
                }
                break;
            default:
                break;
        }
    }

    private static void startForResult(final Intent intent, final int requestCode, final Runnable onFailed) {
        // startActivityForResult runs on the UI thread, and so does onFailed when the start
        // throws.
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Constant.activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    // No app for the intent, or the camera permission is not granted.
                    XinydUtils.logE("start " + intent.getAction() + " failed: " + e.getMessage());
                    onFailed.run();
                }
            }
        });
    }

    private static void makeHeadIcon(final Uri uri, final boolean isPhoto) {
        // Listener and clip size are copied to locals and the field is cleared before the worker
        // starts, so a new request made meanwhile keeps its own listener.
        final XinydInterface.onGetHeadIconListener listener = mHeadIconListener;
        final int[] clipSize = mClipSize;
        mHeadIconListener = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    if (uri != null) {
                        // Decoded at a reduction that still leaves the short side at least
                        // clipSize[1], the largest icon side.
                        Bitmap picture = decodePicture(readBytes(uri), clipSize[1]);
                        if (picture != null) {
                            path = saveBitmap(cutSquare(picture, clipSize), "head_icon", Bitmap.CompressFormat.PNG);
                        }
                    }
                } catch (Exception e) {
                    XinydUtils.logE("head icon: " + e.getMessage());
                }
                // The camera's gallery row is removed whether or not the icon was made.
                if (isPhoto) {
                    deletePhoto();
                }
                if (path != null) {
                    listener.onComplete(path);
                } else {
                    listener.onFailed();
                }
            }
        }).start();
    }

    /**
     * Centre square of the picture, scaled so its side is the picture's short side clamped to
     * {clipSize[0], clipSize[1]}.
     */
    private static Bitmap cutSquare(Bitmap picture, int[] clipSize) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int shortSide = Math.min(width, height);
        // For example, 4000×3000 with {126, 512} has a short side of 3000, and side = max(126,
        // min(3000, 512)) = 512; a 100×80 picture gives max(126, 80) = 126 and is scaled up.
        int side = Math.max(clipSize[0], Math.min(shortSide, clipSize[1]));
        // The offsets centre the crop: for 4000×3000 the square starts at x = 500, y = 0.
        Bitmap square = Bitmap.createBitmap(picture, (width - shortSide) / 2, (height - shortSide) / 2, shortSide, shortSide);
        return Bitmap.createScaledBitmap(square, side, side, true);
    }

    private static void deletePhoto() {
        if (mPhotoUri != null) {
            try {
                Constant.activity.getContentResolver().delete(mPhotoUri, null, null);
            } catch (Exception e) {
                XinydUtils.logE("delete photo: " + e.getMessage());
            }
            // Cleared even when the delete failed, so the row is not deleted twice.
            mPhotoUri = null;
        }
    }

    private static void showChatImage(final Uri uri) {
        final XinydInterface.onSelectChatImageListener listener = mChatImageListener;
        // A cancelled pick answers at once, on the thread that delivered the result.
        if (uri == null) {
            mChatImageListener = null;
            listener.onFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = readBytes(uri);
                    // 0 means no reduction, so the window gets the picture at full size.
                    Bitmap picture = decodePicture(bytes, 0);
                    if (picture != null) {
                        // The window checks the byte size against the upload limit and calls
                        // saveBitmapToLocal when the player sends, then removes itself. Its back
                        // button only removes it: the listener, still waiting then, gets onFailed.
                        new GameChatImageWindow(Constant.activity, picture, bytes.length) {
                            @Override
                            public void removeWindow() {
                                super.removeWindow();
                                // True only when nothing was sent: saveBitmapToLocal clears the
                                // field first, and a newer request would have replaced it.
                                if (mChatImageListener == listener) {
                                    mChatImageListener = null;
                                    listener.onFailed();
                                }
                            }
                        }.showWindow();
                        // The window now answers the listener, so the fallback onFailed below is
                        // skipped.
                        return;
                    }
                } catch (Exception e) {
                    XinydUtils.logE("chat image: " + e.getMessage());
                }
                // Reached when the bytes are no picture or reading fails.
                mChatImageListener = null;
                listener.onFailed();
            }
        }).start();
    }

    private static void uploadPickedVideo(final Uri uri) {
        final XinydInterface.onUploadVideoListener listener = mUploadVideoListener;
        // Cleared before anything else, so a second result for this request is ignored.
        mUploadVideoListener = null;
        if (uri == null) {
            listener.onFailed(VIDEO_NOT_PICKED);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fixed name in the cache folder; the finally block deletes it after every
                // outcome.
                File videoFile = new File(Constant.activity.getCacheDir(), "upload_video");
                try {
                    int width;
                    int height;
                    long duration;
                    Bitmap frame;
                    try {
                        // uploadFile takes a File, so the picked content is copied first; the
                        // metadata is read from the Uri itself.
                        copyToFile(uri, videoFile);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(Constant.activity, uri);
                            // A missing key gives null, and parseLong or parseInt then throw
                            // NumberFormatException, which ends in VIDEO_UNREADABLE.
                            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // A portrait recording is stored landscape with a 90/270 rotation.
                            if ("90".equals(rotation) || "270".equals(rotation)) {
                                int stored = width;
                                width = height;
                                height = stored;
                            }
                            // May return null; that case is checked after the duration.
                            frame = retriever.getFrameAtTime();
                        } finally {
                            retriever.release();
                        }
                    } catch (Exception e) {
                        XinydUtils.logE("uploadVideo, unreadable video: " + e.getMessage());
                        listener.onFailed(VIDEO_UNREADABLE);
                        return;
                    }
                    // Duration is in milliseconds: 15000 passes, 15001 fails.
                    if (duration > VIDEO_MAX_DURATION) {
                        XinydToastUtil.showMessage(Constant.activity, XinydUtils.getMessage("upload_video_limit"));
                        listener.onFailed(VIDEO_TOO_LONG);
                        return;
                    }
                    if (frame == null) {
                        listener.onFailed(VIDEO_UNREADABLE);
                        return;
                    }
                    // Written before the upload, so a failed upload still replaces the previous
                    // thumbnail.
                    String thumbnailPath = saveBitmap(frame, "video_thumbnail", Bitmap.CompressFormat.JPEG);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("player_id", Constant.currentPlayerID);
                    // The file goes as the form field video_file, with the current player's id as
                    // player_id.
                    String reply = XinydFileUtils.uploadFile(Constant.platformURL + "apis/sdk/upload_video", videoFile, params, "video_file");
                    XinydUtils.logE("upload_video: " + reply);
                    JSONObject replyJson = new JSONObject(reply);
                    // A reply without error_code counts as VIDEO_NO_REPLY; a reply that is not
                    // JSON throws and ends the same way.
                    int errorCode = replyJson.optInt("error_code", VIDEO_NO_REPLY);
                    JSONObject data = replyJson.optJSONObject("data");
                    String url = data == null ? "" : data.optString("url");
                    if (errorCode == 0 && !TextUtils.isEmpty(url)) {
                        listener.onSuccess(width, height, thumbnailPath, url);
                    } else {
                        // error_code 0 without a url is also reported as VIDEO_NO_REPLY, so 0
                        // never reaches onFailed.
                        listener.onFailed(errorCode == 0 ? VIDEO_NO_REPLY : errorCode);
                    }
                } catch (Exception e) {
                    XinydUtils.logE("uploadVideo: " + e.getMessage());
                    listener.onFailed(VIDEO_NO_REPLY);
                } finally {
                    // Runs after every path, including the early returns, so no copy of the video
                    // stays in the cache.
                    videoFile.delete();
                }
            }
        }).start();
    }

    private static byte[] readBytes(Uri uri) throws Exception {
        InputStream in = Constant.activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            // openInputStream may return null; it becomes an exception so callers take their
            // failure path.
            throw new IOException("cannot open " + uri);
        }
        return XinydUtils.readStream(in);
    }

    private static void copyToFile(Uri uri, File file) throws IOException {
        // Same null handling as readBytes.
        InputStream in = Constant.activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks so a long video never sits in memory whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed even when the copy fails midway.
            in.close();
            out.close();
        }
    }

    /**
     * Decodes the picture upright (camera photos carry their turn in EXIF). With minShortSide > 0
     * it is read at the smallest power-of-two reduction that keeps the short side at least that
     * long; with 0 it is read at full size. Returns null when the bytes are no picture.
     */
    private static Bitmap decodePicture(byte[] bytes, int minShortSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads bounds only: outWidth and outHeight are set without decoding pixels, and are -1
        // (hence ≤ 0) when the bytes are no picture.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        if (shortSide <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For example, with a short side of 3000 and minShortSide 512, 3000/2 = 1500 and 3000/4 =
        // 750 pass, 3000/8 = 375 fails, so inSampleSize is 4 and the short side is about 750.
        while (minShortSide > 0 && shortSide / (options.inSampleSize * 2) >= minShortSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int degrees = getExifRotation(bytes);
        // Rotation is read from the raw bytes, since the decoded bitmap carries no EXIF.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps width and height, which leaves the short side unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int getExifRotation(byte[] bytes) {
        // ExifInterface reads a stream only from API 24.
        if (Build.VERSION.SDK_INT < 24) {
            // Before API 24, pictures are used as decoded, without turning.
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Unreadable EXIF counts as upright.
            return 0;
        }
    }

    /**
     * Writes the bitmap to <files>/<dirName>/<time>.png|.jpg, after removing the older pictures
     * of that kind, and returns the absolute path.
     */
    private static String saveBitmap(Bitmap bitmap, String dirName, Bitmap.CompressFormat format) throws IOException {
        // One folder per kind under the app's private files directory: head_icon, chat_image and
        // video_thumbnail.
        File dir = new File(Constant.activity.getFilesDir(), dirName);
        // listFiles gives null when the folder does not exist yet, on the first save of a kind.
        File[] older = dir.listFiles();
        if (older != null) {
            for (File file : older) {
                // Only the newest picture of a kind is kept; a path handed out earlier stops
                // existing after the next save of that kind.
                file.delete();
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("cannot encode " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Adds the downloaded picture to the gallery's Pictures; false when the bytes are no picture
     * or the gallery refuses the row.
     */
    private static boolean insertIntoAlbum(byte[] bytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            XinydUtils.logE("copyImageToAlbum: not a picture");
            return false;
        }
        // Fallback when the decoder names no type.
        String mimeType = TextUtils.isEmpty(options.outMimeType) ? "image/jpeg" : options.outMimeType;
        ContentValues values = new ContentValues();
        // The extension comes from the MIME subtype: image/png gives IMG_<time>.png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + mimeType.substring(mimeType.indexOf('/') + 1));
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // Only API 29 and later know RELATIVE_PATH; earlier rows get no folder set here.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = Constant.activity.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            return false;
        }
        try {
            // Writes the downloaded bytes unchanged, so the gallery copy keeps the downloaded
            // file's format.
            out.write(bytes);
        } finally {
            out.close();
        }
        return true;
    }
}
