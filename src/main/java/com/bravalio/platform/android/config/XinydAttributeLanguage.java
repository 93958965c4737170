/*
 * Stores the chosen attribute-data language in Constant.attributeLang and in a small text file,
 * and reads it back from that file. setAttributeLanguage fills in the default locale when needed,
 * picks a folder, then creates, keeps or rewrites the file there. The folder is under external
 * storage when XinydFileUtils reports a storage path, or the activity's internal files directory
 * otherwise. getAttributeLanguageFromFile reads the same file name from whatever folder the caller
 * passes, so it must be given the folder that was written.
 */
package com.bravalio.platform.android.config;

import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.util.Locale;

public class XinydAttributeLanguage {
    /**
     * Shared by reader and writer; renaming it makes files written earlier invisible to
     * getAttributeLanguageFromFile.
     */
    private static String fileName = "attribute_lang.txt";

    /**
     * 从文件读取属性数据语言
     */
    public static String getAttributeLanguageFromFile(String folderPath){
        // A missing file, a directory at that path, or any exception all end in the empty string,
        // never null.
        try{
            File file = new File(folderPath + "/" + fileName);
            if(file.exists() && !file.isDirectory()){//判断文件是否存在
                return XinydFileUtils.readContentFromFile(file);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置属性数据语言并写入文件，为空时使用系统默认语言，比如泰国为"th_TH"
     * @param attributeLang 属性数据语言
     */
    public static void setAttributeLanguage(String attributeLang){

        if(TextUtils.isEmpty(attributeLang)){
            attributeLang = Locale.getDefault().toString();
        }
        // The in-memory value is set before any file work, so it holds even when every file step
        // below fails.
        Constant.attributeLang = attributeLang;
        String storagePath = XinydFileUtils.getExternalStoragePath(false);
        boolean creatResult = false;
        String folderPath = "";
        if(storagePath != null){//有权限且有sd卡
            //判断是否存在此文件夹
            folderPath = storagePath + "/downloads/" + Constant.packageName + "/device";
            XinydUtils.logE("has storage permission, folderPath: " + folderPath);
        } else {
            // Constant.activity must already be set here, since it is dereferenced without a
            // check.
            folderPath = Constant.activity.getFilesDir().getAbsolutePath();
            XinydUtils.logE("no sd card or no permission, folderPath: " + folderPath);
        }
        if(!TextUtils.isEmpty(folderPath)){
            File folder = new File(folderPath);
            boolean folderReady;
            if (!folder.exists()) {//如果文件夹不存在
                //创建文件夹
                creatResult = folder.mkdirs();
                // mkdirs can return false when the folder appeared in the meantime; isDirectory
                // still accepts that case.
                folderReady = creatResult || folder.isDirectory();
            } else {
                //文件夹已存在
                folderReady = folder.isDirectory();
            }
            if (folderReady) {
                //文件夹可用，判断文件夹内文件是否存在
                File file = new File(folderPath + "/" + fileName);
                if(!file.exists()){//文件不存在
                    try {
                        // If createNewFile returns false, nothing is written and the file stays
                        // absent until the next call.
                        creatResult = file.createNewFile();//创建文件
                        if (creatResult) {//文件创建成功
                            XinydFileUtils.writeContentToFile(file, attributeLang, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//文件已存在
                    // An existing file with the same non-empty content is left untouched; any
                    // other content is deleted and, once the delete has succeeded, the method calls
                    // itself so the new value is written through the creation branch.
                    String attributeLanguageInFile = XinydFileUtils.readContentFromFile(file);
                    if(!TextUtils.isEmpty(attributeLanguageInFile)){
                        if(!attributeLanguageInFile.equals(attributeLang)){
                            if (file.delete()) {
                                setAttributeLanguage(attributeLang);
                            }
                        }
                    } else {
                        if (file.delete()) {
                            setAttributeLanguage(attributeLang);
                        }
                    }
                }
            }
        }
    }


}
