/*
 * Reads SIM-related identifiers from the telephony services and returns them as display strings,
 * turning failures into messages instead of throwing. The IMEI lookup returns the default device
 * ID if one is present, and otherwise joins the ID of each slot. The ICCID lookup prefers the
 * active subscription list and falls back to the single-SIM serial number. Both methods catch
 * SecurityException separately, so a missing permission gets its own message.
 */
package com.tellavik.bigdevice.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoUtils {
    private static final String TAG = "DeviceInfoUtils";

    /**
     * 获取 IMEI
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            Log.e(TAG, "获取 IMEI 失败：TelephonyManager 初始化失败");
            // This is the only branch that returns null; every other path returns either an ID or
            // a message.
            return null;
        }
        try {
            // A non-empty default ID skips the per-slot scan.
            String imeiSlot0 = tm.getDeviceId(); // 卡槽1
            if (imeiSlot0 != null && !imeiSlot0.isEmpty()) {
                return imeiSlot0;
            }

            // 逐个卡槽获取 IMEI
            int phoneCount = tm.getPhoneCount();
            StringBuilder imeiList = new StringBuilder();
            for (int i = 0; i < phoneCount; i++) {
                String imei = tm.getDeviceId(i);
                if (imei != null && !imei.isEmpty()) {
                    // Slot numbers are shown one-based: with two slots where only index 1 has an
                    // ID, the result is "卡槽2:<id>;", and trim removes the trailing space.
                    imeiList.append("卡槽").append(i + 1).append(":").append(imei).append("; ");
                }
            }
            // When no slot yields an ID, a fixed message is returned instead of an empty string.
            return imeiList.length() > 0 ? imeiList.toString().trim() : "无 IMEI 信息";
        } catch (SecurityException e) {
            Log.e(TAG, "获取 IMEI 失败：权限不足", e);
            return "权限不足，无法获取 IMEI";
        } catch (Exception e) {
            Log.e(TAG, "获取 IMEI 失败：" + e.getMessage(), e);
            return "获取失败：" + e.getMessage();
        }
    }

    /**
     * 获取 ICCID（双卡）
     */
    public static List<String> getICCIDList(Context context) {
        List<String> iccidList = new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (tm == null || sm == null) {
            // The returned list always has at least one entry, because the failure and no-SIM
            // cases each add a message.
            iccidList.add("初始化失败：无法获取电话服务");
            return iccidList;
        }
        Log.e(TAG, "iccidList=1=" + new Gson().toJson(iccidList));
        try {
            // 使用 SubscriptionManager 获取双卡 ICCID
            List<SubscriptionInfo> subList = sm.getActiveSubscriptionInfoList();
            // The serial-number fallback runs only when no active subscription is listed.
            if (subList == null || subList.isEmpty()) {
                // 无活跃 SIM 卡，尝试旧API获取默认卡
                String defaultIccid = tm.getSimSerialNumber();
                if (defaultIccid != null && !defaultIccid.isEmpty()) {
                    iccidList.add("ICCID：" + defaultIccid);
                } else {
                    iccidList.add("无 SIM 卡");
                }
            } else {
                Log.e(TAG, "iccidList=2=" + new Gson().toJson(iccidList));
                for (int i = 0; i < subList.size(); i++) {
                    SubscriptionInfo info = subList.get(i);
                    String iccid = info.getIccId();
                    // getSimSlotIndex is zero-based, so slot 0 is labelled 卡槽1; one entry is added
                    // per subscription, including subscriptions with no ICCID.
                    int slotIndex = info.getSimSlotIndex();
                    if (iccid != null && !iccid.isEmpty()) {
                        iccidList.add("卡槽" + (slotIndex + 1) + " ICCID：" + iccid);
                    } else {
                        iccidList.add("卡槽" + (slotIndex + 1) + "：无 ICCID 信息");
                    }
                    Log.e(TAG, "iccidList=3=" + new Gson().toJson(iccidList));
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "获取 ICCID 失败：权限不足", e);
            // Entries added before the exception stay in the list, followed by this message.
            iccidList.add("权限不足，无法获取 ICCID");
        } catch (Exception e) {
            Log.e(TAG, "获取 ICCID 失败：" + e.getMessage(), e);
            iccidList.add("获取失败：" + e.getMessage());
        }
        return iccidList;
    }
}
