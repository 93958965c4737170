/*
 * Keeps a device ID in Constant.deviceID and in a file named sys.bin. The file stores the ID, a
 * semicolon and an MD5 of the ID plus a fixed suffix, so a read can reject a file whose parts
 * disagree. setDeviceID falls back to ANDROID_ID when given nothing. It writes under the
 * external-storage device folder when a storage path exists, and under the activity's internal
 * files directory in every case. On disk the file is one marker byte and a writeUTF string holding
 * the Base64 of the text with digits and ASCII letters rotated. readBinFile undoes both steps.
 */
package com.bravalio.platform.android.config;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class XinydDeviceID {

    private static String fileName = "sys.bin";
    /**
     * Appended to the ID before hashing, both when writing and when checking; changing it makes
     * every existing file fail the check in getDeviceIDFromFile.
     */
    private static String addInfo = "xyddevicelog";

    public static void setDeviceID(String deviceID) {
        //先记录新的deviceID
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = Settings.Secure.getString(Constant.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        Constant.deviceID = deviceID;
        String storagePath = XinydFileUtils.getExternalStoragePath(false);
        String folderPath = "";
        if (storagePath != null) {//有权限且有sd卡
            //判断是否存在此文件夹
            folderPath = storagePath + "/downloads/" + Constant.packageName + "/device";
            XinydUtils.logE("has storage permission, setDeviceID in folderPath: " + folderPath);
            setDeviceID(folderPath, deviceID);
        }
        // This runs whether or not the external branch ran, so with storage available the same ID
        // ends up in two files.
        folderPath = Constant.activity.getFilesDir().getAbsolutePath();
        XinydUtils.logE("no storage permission,setDeviceID in folderPath:" + folderPath);
        setDeviceID(folderPath, deviceID);
    }

    /**
     * Makes sure folderPath holds a sys.bin whose stored ID equals deviceID. Only the ID part is
     * compared here, not the hash. A file with another ID, without exactly two parts, or reading
     * as empty is deleted and rebuilt by a recursive call.
     */
    private static void setDeviceID(String folderPath, String deviceID) {
        if (!TextUtils.isEmpty(folderPath)) {
            File folder = new File(folderPath);
            boolean creatResult;
            boolean folderReady;
            if (!folder.exists()) {//如果文件夹不存在
                //创建文件夹
                creatResult = folder.mkdirs();
                folderReady = creatResult || folder.isDirectory();
            } else {
                //文件夹已存在
                folderReady = folder.isDirectory();
            }
            if (folderReady) {
                //文件夹可用，判断文件夹内文件是否存在
                File file = new File(folderPath + "/" + fileName);
                if (!file.exists()) {//文件不存在
                    try {
                        creatResult = file.createNewFile();//创建文件
                        if (creatResult) {//文件创建成功
                            // For example, an ID "abc" is stored as "abc;" followed by md5("abc" +
                            // addInfo).
                            String dataInfo = deviceID + ";" + XinydUtils.md5(deviceID + addInfo);
                            printBinFile(file.getAbsolutePath(), dataInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//文件已存在
                    // readBinFile returns "" on any read or decode failure, which sends an
                    // unreadable file into the delete-and-rewrite branch below.
                    String binFileContent = readBinFile(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(binFileContent)) {
                        String[] strs = binFileContent.split(";");
                        if (strs.length == 2) {
                            String fileDeviceID = strs[0];
                            XinydUtils.logE("set deviceID: " + deviceID);
                            XinydUtils.logE("local deviceID: " + fileDeviceID);
                            if (!fileDeviceID.equals(deviceID)) {//如果和新的deviceID不相同则重新写入
                                // Deleting first lets the recursive call take the "file does not
                                // exist" branch and write the new ID; a file that stays is left.
                                if (file.delete()) {
                                    setDeviceID(folderPath, deviceID);
                                }
                            }
                        } else {
                            if (file.delete()) {
                                setDeviceID(folderPath, deviceID);
                            }
                        }
                    } else {
                        if (file.delete()) {
                            setDeviceID(folderPath, deviceID);
                        }
                    }
                }
            }
        }
    }

    /**
     * 从文件读取deviceID
     */
    public static String getDeviceIDFromFile(String folderPath) {
        // Returns "" when the file is absent, unreadable, not two parts, or fails the hash check.
        // A file failing the hash check is deleted, so the next setDeviceID rewrites it.
        String uuid = "";
        try {
            File file = new File(folderPath + "/" + fileName);
            if (file.exists() && !file.isDirectory()) {//判断文件是否存在
                try {
                    String binFileContent = readBinFile(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(binFileContent)) {
                        String[] strs = binFileContent.split(";");
                        if (strs.length == 2) {
                            String fileDeviceID = strs[0];
                            String md5Str = strs[1];
                            String newStr = XinydUtils.md5(fileDeviceID + addInfo);
                            if (newStr.equals(md5Str)) {
                                uuid = fileDeviceID;
                            } else {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    XinydUtils.logE("check data failed:" + e.getMessage());
                }
            } else {
                XinydUtils.logE("no device id file exists, file path:"+file.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        return uuid;
    }

    private static boolean printBinFile(String fileName, String result) {
        File file = new File(fileName);
        // A createNewFile failure is only printed; the exists check below decides whether writing
        // goes ahead.
        if (!file.exists()) {
            // 如果不存在新建该文件
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            return false;
        }
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            // readBinFile reads and discards exactly one byte before the string, so both methods
            // must agree on this single marker.
            out.writeByte(1);
            char[] tempChar = result.toCharArray();
            char[] resultChar = new char[tempChar.length];
            // Each range is rotated within itself: '0'(48) becomes '3'(51) and '8'(56) wraps to
            // '1'(49). 'A'(65) becomes 'G'(71) and 'U'(85) wraps to 'A'(65). 'a'(97) becomes
            // 'j'(106) and 'r'(114) wraps to 'a'(97). Other characters, such as ';', pass through
            // unchanged.
            for (int i = 0; i < tempChar.length; i++) {
                int changeIndex = tempChar[i];
                // 数字
                if (changeIndex >= 48 && changeIndex <= 54) {
                    changeIndex += 3;
                } else if (changeIndex >= 55 && changeIndex <= 57) {
                    changeIndex -= 7;
                } else if (changeIndex >= 65 && changeIndex <= 84) {
                    changeIndex += 6;
                } else if (changeIndex >= 85 && changeIndex <= 90) {
                    changeIndex -= 20;
                } else if (changeIndex >= 97 && changeIndex <= 113) {
                    changeIndex += 9;
                } else if (changeIndex >= 114 && changeIndex <= 122) {
                    changeIndex -= 17;
                }
                resultChar[i] = (char) changeIndex;
            }
            // writeUTF throws a UTFDataFormatException, an IOException, when the encoded string
            // exceeds 65535 bytes; that lands in the catch below and the method returns false.
            out.writeUTF(Base64.encodeToString(String.copyValueOf(resultChar).getBytes(), Base64.DEFAULT));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static String readBinFile(String fileName) {
        // 如果文件不存在
        File file = new File(fileName);
        // A missing file gives "" without opening a stream.
        if (!file.exists()) {
            return "";
        }

        DataInputStream in = null;
        String result = "";
        try {
            in = new DataInputStream(new FileInputStream(file));
            // 跳过写入时的首字节标记
            in.readByte();
            String tempString = new String(Base64.decode(in.readUTF(), Base64.DEFAULT));
            char[] tempChar = tempString.toCharArray();
            char[] resultChar = new char[tempChar.length];
            for (int i = 0; i < tempChar.length; i++) {
                int changeIndex = tempChar[i];
                // Each branch undoes one of printBinFile's six ranges. For example, '3'(51)
                // becomes '0', '1'(49) becomes '8' and 'a'(97) becomes 'r'.
                if (changeIndex >= 51 && changeIndex <= 57) {
                    changeIndex -= 3;
                } else if (changeIndex >= 48 && changeIndex <= 50) {
                    changeIndex += 7;
                } else if (changeIndex >= 71 && changeIndex <= 90) {
                    changeIndex -= 6;
                } else if (changeIndex >= 65 && changeIndex <= 70) {
                    changeIndex += 20;
                } else if (changeIndex >= 106 && changeIndex <= 122) {
                    changeIndex -= 9;
                } else if (changeIndex >= 97 && changeIndex <= 105) {
                    changeIndex += 17;
                }
                resultChar[i] = (char) changeIndex;
            }
            result = String.copyValueOf(resultChar);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The logged result is the decoded text, or empty after a failure.
        XinydUtils.logE("read bin file:" + fileName + " ,result: " + result);
        return result;
    }
}
