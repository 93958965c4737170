/*
 * Turns a push data map into a system notification. It reads a JSON payload from the map's html
 * entry, or from default if that fails. It builds a tap intent carrying the push ids and picks
 * channel, icons and sound from app resources by name. It records a delivery event through
 * sendNotificationToPubSub, then posts the notification. The static pushNotification flag gates
 * all of this. notificationCount is shared across calls so that tap intents get distinct request
 * codes.
 */
package com.bravalio.platform.android.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.track.BigDataTrack;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.Map;

import org.json.JSONObject;

public class XinydNotification {
    public static boolean pushNotification = true;//false，忽略远程推送，不跳转

    public static void shouldPushNotification(boolean should)
    {
        pushNotification = should;
    }

    /**
     * Grows by one for each message that reaches intent building. The value before the increment
     * goes into the intent extra, and the value after it becomes the PendingIntent request code.
     */
    private static int notificationCount = 0;

    /**
     * Everything runs inside one try block, so any failure is printed and that message is skipped.
     * The payload is expected as a JSON string under the html or default key.
     */
    public static void pushNotification(Context context, Map<String, String> map) {
        if(!pushNotification){
            return;
        }

        try{
            String packageName=context.getPackageName();
            String defaultMsg = map.get("default");
            String htmlMsg = map.get("html");

            XinydUtils.logE("default ---> " + defaultMsg);
            XinydUtils.logE("html ---> " + htmlMsg);

            boolean isHtml = false;
            JSONObject jsonObject = null;
            // A null or non-JSON html entry throws here and is only printed, which sends parsing
            // on to the default entry. A valid html payload makes the text fields below render as
            // HTML.
            try {
                jsonObject = new JSONObject(htmlMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(jsonObject != null){
                isHtml = true;
            }else{
                try {
                    jsonObject = new JSONObject(defaultMsg);
                } catch (Exception e){
                    jsonObject = null;
                }
            }

            // Neither entry parsed, so nothing is shown and no event is sent.
            if(jsonObject == null){
                return;
            }

            String text = jsonObject.optString("text", "");
            String title = jsonObject.optString("title", "");
            String subTitle = jsonObject.optString("subtitle", "");
            int notifyId = jsonObject.optInt("notify_id", 2234); // 通过唯一的id，来保障推送的正常进行
            boolean isOverwrite = jsonObject.optBoolean("overwrite", false); // 覆盖前面的通知
            String notice_id = jsonObject.optString("notice_id", ""); // 推送的通知id
            String push_id = jsonObject.optString("push_id", ""); // 渠道backstage下发的唯一id
            String frontend_params = jsonObject.optString("frontend_params", ""); // 推送的参数
            String icon_img =jsonObject.optString("icon_img",""); // 推送图片
            String soundCode = jsonObject.optString("soundName", "");
            // An empty or absent soundName falls back to "2". The same string names the raw sound
            // resource and the channel id, so each sound gets its own channel.
            if(TextUtils.isEmpty(soundCode)){
                soundCode = "2";
            }

            //soundResId本地资源
            int soundResId = context.getResources().getIdentifier(soundCode, "raw", packageName);
            Uri soundUri = null;
            // getIdentifier returns 0 when no raw resource has that name, which leaves soundUri
            // null. The defaults flags below then ask for the system sound.
            if(soundResId>0)
                soundUri = Uri.parse("android.resource://" + packageName + "/" + soundResId);
            // The tap target is built from the package name, e.g. package a.b opens
            // a.b.MainActivity.
            String activityClassName= context.getPackageName()+".MainActivity";//点击后进入的activity


            //id	icon	subject	text+summaryText
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//获取系统通知管理类
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, activityClassName ));
            // PendingIntent.getActivity starts the activity outside an existing task, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("notice_id", notice_id);
            intent.putExtra("push_id", push_id);
            intent.putExtra("frontend_params", frontend_params);
            intent.putExtra("xinyd_notification_count", notificationCount);
            notificationCount++;
            // The intents differ only in extras, so each notification gets its own request code;
            // a shared PendingIntent would carry the newest push's ids and params to every one.
            PendingIntent pi =  PendingIntent.getActivity(context, notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = null;
            // Android 8.0 and later need a channel. Creating one again with an id that already
            // exists keeps the existing channel, so its light, do-not-disturb and sound settings
            // stay as first created.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                NotificationChannel channel = new NotificationChannel(soundCode, "channel_" + soundCode, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);
                channel.setBypassDnd(true);//跳过免打扰模式
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if(soundUri != null) {
                    channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(context, soundCode);
            }else{
                builder = new Notification.Builder(context);
            }

            Notification notification = null;
            //smallIcon有3次修改机会
            int smallIconResourceId = context.getResources().getIdentifier("ic_stat_name", "drawable", packageName);
            // Lookup order is ic_stat_name drawable, ic_stat_name mipmap, platform drawable,
            // platform mipmap. The first non-zero id wins, and the later lookups are skipped.
            if(smallIconResourceId==0)smallIconResourceId = context.getResources().getIdentifier("ic_stat_name", "mipmap", packageName);
            if(smallIconResourceId==0)smallIconResourceId = context.getResources().getIdentifier("platform", "drawable", packageName);
            if(smallIconResourceId==0)smallIconResourceId = context.getResources().getIdentifier("platform", "mipmap", packageName);
            if(smallIconResourceId>0) builder.setSmallIcon(smallIconResourceId);

            Bitmap bitmap = null;
            int bitmapResId = 0;
            // The payload's icon_img is tried as a drawable, then as a mipmap. If both give null,
            // or no icon_img was sent, ic_launcher is tried the same two ways. The large icon
            // stays unset only when all of these give null.
            if(!TextUtils.isEmpty(icon_img)){
                bitmap = BitmapFactory.decodeResource(context.getResources(),context.getResources().getIdentifier(icon_img, "drawable", packageName));
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(context.getResources(),context.getResources().getIdentifier(icon_img, "mipmap", packageName));
                }
            }

            if(bitmap == null){
                bitmapResId=context.getResources().getIdentifier("ic_launcher", "drawable", packageName);
                bitmap = BitmapFactory.decodeResource(context.getResources(),bitmapResId);
            }

            if(bitmap == null){
                bitmapResId=context.getResources().getIdentifier("ic_launcher", "mipmap", packageName);
                bitmap = BitmapFactory.decodeResource(context.getResources(),bitmapResId);
            }

            if(bitmap != null){
                builder.setLargeIcon(bitmap);// 使用LargeIcon，设置大图标
            }

            Spanned spanned = null;
            // For html payloads, title, text and ticker are rendered as HTML. The plain path sets
            // them as raw strings but still renders the expanded subtitle-plus-text through
            // Html.fromHtml, with the subtitle in bold. With no subtitle, no expanded style is
            // set.
            if(isHtml){
                builder.setContentText(Html.fromHtml(text)); // 信息内容
                builder.setContentTitle(Html.fromHtml(title)); // 信息标题
                builder.setTicker(Html.fromHtml(text)); // 设置文本到状态栏
                if(!TextUtils.isEmpty(subTitle)){
                    spanned = Html.fromHtml(subTitle+"<br>"+text);
                    builder.setStyle(new Notification.BigTextStyle().bigText((spanned)));
                }
            }else{
                builder.setContentText(text); // 信息内容
                builder.setContentTitle(title); // 信息标题
                builder.setTicker(text); // 设置文本到状态栏
                if(!TextUtils.isEmpty(subTitle)){
                    spanned = Html.fromHtml("<b>"+subTitle+"</b><br>"+text);
                    builder.setStyle(new Notification.BigTextStyle().bigText((spanned)));
                }
            }


            // 同时声音，振动
            int defaults = Notification.DEFAULT_VIBRATE;
            // Vibration is always requested. The default sound is added only when no custom sound
            // was found, since otherwise setSound supplies it. The two flags are separate bits, so
            // += acts like a bitwise or.
            if(soundUri==null)defaults += Notification.DEFAULT_SOUND;
            else builder.setSound(soundUri);


            // Only the 8.0+ builder gets setChannelId, using the id of the channel created above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notification = builder.setPriority(Notification.PRIORITY_HIGH)//设置该通知优先级
                        .setContentIntent(pi)
                        .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                        .setDefaults(defaults)
                        .setChannelId(soundCode)
                        .build();// 重新生成
            }else{
                notification = builder.setPriority(Notification.PRIORITY_HIGH)//设置该通知优先级
                        .setContentIntent(pi)
                        .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                        .setDefaults(defaults)
                        .build();// 重新生成
            }

            // The delivery event (action 1) is sent before posting, so it is recorded even if
            // notify later throws.
            sendNotificationToPubSub(push_id, notice_id, 1, frontend_params);

            // Android replaces a shown notification that has the same tag and id. With overwrite,
            // every push shares one fixed tag, so with the default notify_id 2234 each new push
            // replaces the last. Without it, the text is the tag, so only a push with the same
            // text and id replaces an earlier one.
            if(isOverwrite)
            {
                XinydUtils.logE("111111111111111");
                notificationManager.notify("SDK notification",notifyId,notification);
            }else {
                XinydUtils.logE("222222222222222");
                notificationManager.notify(text, notifyId, notification);
            }

            reportNotification(notice_id, "receive");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Builds one push-tracking event as JSON and passes it to BigDataTrack.sendDataToPubSub.
     * position holds the notice id, value_1 the push id, value_2 the current user's id and value_5
     * the device id. value_3 is added only when frontendParams is non-empty. Constant.currentUser
     * is read outside the try block, so it must be set.
     */
    public static void sendNotificationToPubSub(String pushId, String noticeId, int action, String frontendParams)
    {
        XinydUtils.logE("sendNotificationToPubSub action: " + action);
        String userId = Constant.currentUser.getUserID();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_type", 4); //push通用事件
            jsonObject.put("action", action);
            jsonObject.put("position", noticeId);
            jsonObject.put("timestamp_mills", System.currentTimeMillis());
            jsonObject.put("type", 510); //push相关数据
            jsonObject.put("value_1", pushId);
            jsonObject.put("value_2", userId);
            if(!TextUtils.isEmpty(frontendParams)) {
                jsonObject.put("value_3", frontendParams);
            }
            jsonObject.put("value_4", "android");
            jsonObject.put("value_5", Constant.deviceID);
            String data = jsonObject.toString();
            XinydUtils.logE("sendNotificationToPubSub data: " + data);
            BigDataTrack.sendDataToPubSub(data);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static  void reportNotification(String notice_id, String action) {
    }

    /**
     * Needs Constant.activity to be set. A failure in cancelAll is only printed.
     */
    public static void clearAllNotify() {
        NotificationManager notificationManager = (NotificationManager) Constant.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancelAll();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
