/*
 * Shows a full-screen overlay for previewing a chosen picture before it is saved for upload, with
 * a back button, a checkbox to keep the original and a send button. The constructor measures the
 * image through initData, which builds a screen-fitted preview and flags originals above a size
 * limit. showWindow then builds the view once through createWindow and adds it to the Activity's
 * WindowManager on the UI thread. Send saves the original through LocalPictureHelper, refuses it
 * with a toast when it is too large, or saves a copy scaled to 720 px wide; both save paths then
 * call removeWindow.
 */
package com.bravalio.platform.android.uploadImgToGM;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.headicon.LocalPictureHelper;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageBackButton;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageBottomLayout;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageCheckBox;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageMainLayout;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageNavBar;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageSendButton;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageShowImageView;
import com.bravalio.platform.android.uploadImgToGM.widget.GameImageTitleTextView;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameChatImageWindow {

    /* checkbox: original picture string */
    private String showImageSize = "";
    /**
     * Follows the checkbox; it is false until the user ticks it, so Send defaults to the scaled
     * copy.
     */
    private boolean useOriImage = false;
    /**
     * Set once in initData from the memory argument; it matters only when the original is chosen.
     */
    private boolean isUpMaxImage = false; //true: 图片超过上传上限

    /**
     * Width in pixels of the copy saved when the original is not chosen; the height scales by the
     * same ratio.
     */
    private static int FIXED_WIDTH = 720;

    /**
     * Root view cached by createWindow; later shows reuse it, so the checkbox state and
     * useOriImage carry over.
     */
    private View mWindow;
    private Activity mActivity;
    private Bitmap mBitmap;
    /**
     * Preview bitmap; it is the same object as mBitmap when the image already fits the preview
     * area.
     */
    private Bitmap showBitmap;

    /**
     * memory is treated as a byte count; it drives the size label and the upload limit, separately
     * from the bitmap's own dimensions.
     */
    public GameChatImageWindow(Activity activity, Bitmap bm, long memory) {
        this.mActivity = activity;
        this.mBitmap = bm;
        initData(bm, memory);
    }

    /*show window*/
    public void showWindow() {
        // All view creation and WindowManager calls run on the UI thread, so showWindow can be
        // called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final View window = createWindow();

                    WindowManager.LayoutParams params = new WindowManager.LayoutParams( WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            PixelFormat.TRANSLUCENT);

                    // For gameID 134 the params are replaced to drop in-screen layout and add
                    // FLAG_FULLSCREEN, and the view hides the system bars in immersive sticky
                    // mode.
                    if(Constant.gameID == 134){
                        params = new WindowManager.LayoutParams( WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                PixelFormat.TRANSLUCENT);

                        window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        // Applies the same flags again whenever the system bars change visibility,
                        // so they hide again after the user reveals them.
                        window.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                    @Override
                                    public void onSystemUiVisibilityChange(int visibility) {
                                        window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                    }
                                });

                    }

                    params.gravity = Gravity.CENTER;
                    mActivity.getWindowManager().addView(window, params);
                }catch(Exception e){
                    // A failure to add the view is only printed; the caller gets no signal.
                    e.printStackTrace();
                }
            }
        });
    }

    /*create chat window*/
    private View createWindow() {

        if(mWindow!= null){
            return mWindow;
        }

        //main layout
        RelativeLayout mainLayout = new GameImageMainLayout(mActivity);

        /* nav bar */
        RelativeLayout navBar = new GameImageNavBar(mActivity);

        ImageButton backButton = new GameImageBackButton(mActivity);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWindow();
            }
        });

        TextView tvTitle = new GameImageTitleTextView(mActivity);
        tvTitle.setText(XinydUtils.getMessage("upload_image"));

        navBar.addView(backButton);
        navBar.addView(tvTitle);


        /* show image view */
        ImageView ivShowImage = new GameImageShowImageView(mActivity);
        ivShowImage.setImageBitmap(showBitmap);

        /* bottom layout */
        RelativeLayout bottomLayout = new GameImageBottomLayout(mActivity);

        /* original image checkBox*/
        CheckBox oriImageCheckBox = new GameImageCheckBox(mActivity);
        // The label shows the size from getImageSize; for example memory 1,572,864 gives "1.5 M".
        oriImageCheckBox.setText("\t"+XinydUtils.getMessage("original_image")+"  ("+showImageSize+")");
        oriImageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useOriImage = isChecked;
            }
        });

        /* send button */
        Button sendButton = new GameImageSendButton(mActivity);
        // For gameID 127 the send_image text is not applied to the button.
        if(Constant.gameID != 127) {
            sendButton.setText(XinydUtils.getMessage("send_image"));
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the original chosen and over the limit, a toast picked first by isVIP and
                // then by gameID is shown and the window stays open; otherwise the unscaled bitmap
                // is saved and the window closes.
                if(useOriImage){//选择原图

                    if(isUpMaxImage){
                        if(Constant.isVIP){
                            XinydToastUtil.showMessage(mActivity,XinydUtils.getMessage("upload_msg1"));
                        }else {
                            if(Constant.gameID == 127 ){
                                XinydToastUtil.showMessage(mActivity,XinydUtils.getMessage("grand_upload_msg"));
                            }else {
                                XinydToastUtil.showMessage(mActivity, XinydUtils.getMessage("upload_msg"));
                            }
                        }
                    }else {
                        LocalPictureHelper.saveBitmapToLocal(mBitmap);
                        removeWindow();
                    }
                }else{ //选择普通图
                    // Unchecked: a 720-px-wide copy is saved whatever isUpMaxImage says.
                    changeImageSize(mBitmap);
                    removeWindow();
                }

            }
        });

        bottomLayout.addView(oriImageCheckBox);
        bottomLayout.addView(sendButton);

        /*add to main*/
        mainLayout.addView(navBar);
        mainLayout.addView(ivShowImage);
        mainLayout.addView(bottomLayout);

        mWindow = mainLayout;

        return mWindow;
    }


    /*remove window*/
    public void removeWindow() {
        // Does nothing before createWindow has built the view.
        if(mWindow!= null && mActivity!=null) {
            mActivity.runOnUiThread(new Runnable(){
                public void run(){
                    try{
                        // removeView throws for a view that is not attached; the catch only prints
                        // it, so a second close does not propagate an exception.
                        mActivity.getWindowManager().removeView(mWindow);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /* 更改图片分辨率，并保存到本地*/
    private void changeImageSize(Bitmap bitmap){
        //取出原图的长度和宽度
        int bitmapWidth= bitmap.getWidth();
        int bitmapHeight= bitmap.getHeight();

        //压缩图片
        if(bitmapWidth <= FIXED_WIDTH){ //原图的宽度不大于固定的
            // The factor is 720 / width, applied to both sides to keep the aspect ratio. Example:
            // 1440x1080 gives 0.5 and a 720x540 copy; 360x480 gives 2.0 and a 720x960 copy.
            float scaleWidth =  (float) FIXED_WIDTH / bitmapWidth;
            bitmap = compressionBitmap(bitmap, bitmapWidth * scaleWidth, bitmapHeight * scaleWidth);
            LocalPictureHelper.saveBitmapToLocal(bitmap);
        } else{
            float scaleWidth =  (float) FIXED_WIDTH / bitmapWidth;
            bitmap = compressionBitmap(bitmap, bitmapWidth * scaleWidth, bitmapHeight * scaleWidth);
            LocalPictureHelper.saveBitmapToLocal(bitmap);
        }
    }

    /* 获取显示图片以及图片大小*/
    private void initData(Bitmap bm, long memory){
        /*get original image size*/
        showImageSize = getImageSize(memory);

        XinydUtils.logE("getRowBytes: " + bm.getRowBytes());
        XinydUtils.logE("memory: " + memory);

        // The limit is 2 MiB (2,097,152 bytes) for gameID 127 and 1.8 MiB (1,887,436.8 bytes)
        // otherwise; a size equal to the limit still passes.
        if(Constant.gameID == 127){
            if(memory>2*1024*1024){// 超过2M
                isUpMaxImage = true;
            }
        }else {
            if(memory>1.8*1024*1024){//超过1.8M
                isUpMaxImage = true;
            }
        }

        /* get real image */
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // The preview may use the full screen width but only 60% of its height; a 1920-px-tall
        // display gives 1152.
        int screenHeight = (int) (display.getHeight() * 0.6);
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();

        XinydUtils.logE("imageWidth: " + imageWidth);
        XinydUtils.logE("imageHeight: " + imageHeight);
        XinydUtils.logE("screenWidth: " + screenWidth);
        XinydUtils.logE("screenHeight: " + screenHeight);

        // An image that fits both bounds is shown unscaled.
        if(imageWidth<= screenWidth && imageHeight <= screenHeight){
            showBitmap = bm;
        } else {
            // The smaller ratio makes both sides fit. Example: a 1080x1152 area and a 3000x2000
            // image give scaleW 0.36 and scaleH 0.576, so 0.36 and a 1080x720 preview.
            float scaleW = (float)screenWidth/imageWidth;
            float scaleH = (float)screenHeight/imageHeight;
            float bestScale = (scaleW<scaleH)?scaleW:scaleH;
            showBitmap = compressionBitmap(bm, imageWidth * bestScale, imageHeight * bestScale);
        }

        XinydUtils.logE("bitmapWidth: " + showBitmap.getWidth());
        XinydUtils.logE("bitmapHeight: " + showBitmap.getHeight());

    }


    /* compression bitmap*/
    private Bitmap compressionBitmap(Bitmap bitmap, float width, float height){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The target size is turned back into per-axis factors for a Matrix; createBitmap with
        // filter true returns a smoothed copy and may return the source itself when nothing
        // changes.
        float scaleW = width/ w;
        float scaleH = height/ h;
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /* get image size string */
    private String getImageSize(long memory){
        String size = "";
        // At least 1 MiB gives one decimal and "M"; at least 1 KiB gives "K" with no decimals
        // above 100 KiB, otherwise one decimal and "KB"; anything smaller gives plain bytes.
        // Examples: 153,600 gives "150 K", 51,200 gives "50.0 KB", 500 gives "500 B".
        // String.format uses the default locale, so the decimal mark may be a comma.
        if(memory>=1024*1024){
            size = String.format("%.1f M", (float)memory/(1024*1024));
        }else if(memory >= 1024){
            float mem = (float) memory /1024 ;
            if(mem>100){
                size = String.format("%.0f K", mem);
            }else {
                size = String.format("%.1f KB", mem);
            }
        }else {
            size = String.format("%d B", memory);
        }
        return  size;
    }
}
