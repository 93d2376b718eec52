/*
 * Builds the JSON report body for update checks: a device id, version and channel, a device_info
 * object and the SDK's extra map. The first toJsonString builds a fresh object and then calls the
 * injectExtraData hook, which subclasses may override. The second overload merges the same fields
 * into a JSON string the caller supplies. Both read MelsavioSdk.getInstance(), so the SDK must be
 * built first; otherwise an IllegalStateException escapes, since only JSONException is caught.
 */
package com.melsavio.api;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.design.AppHelper;
import android.support.design.widget.AppUtils;

/**
 * 上报更新，包含的数据
 */
public class UpdateQuery {
    private static final String TAG = "CZUpdateQuery";

    // ========================================
    // post 上报的数据

    /**
     * 生成上报的 json 数据。
     */
    public String toJsonString(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", AppHelper.getDeviceId(context, true));
            // When the running package is the system package named "android", version and channel
            // come from system values; any other package reports its own version name, version
            // code and channel.
            if ("android".equals(context.getPackageName())) {
                jsonObject.put("version", AppHelper.getSystemVersion());
                jsonObject.put("channel", AppHelper.getSystemChannel());
            } else {
                jsonObject.put("version", AppHelper.getVersionName(context));
                jsonObject.put("version_code", AppHelper.getVersionCode(context));
                jsonObject.put("channel", AppHelper.getChannel(context));
            }


            jsonObject.put("device_info", getDeviceInfo(context));
            jsonObject.put("extra", AppHelper.toJson(MelsavioSdk.getInstance().extra));
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned after the hook runs.
            Log.e(TAG, "Error to json String", e);
        }
        injectExtraData(jsonObject);
        return jsonObject.toString();
    }

    /**
     * @return 返回是否运行在 phoenix 的 x86 系统上
     */
    private boolean isPhoenixOSX86(){
        return android.os.Build.PRODUCT.toLowerCase(Locale.ENGLISH).startsWith("android_x86");
    }
    /**
     * 向obj中注入上报数据，obj 为空时等同于 toJsonString(Context)。
     * 出错时返回空。
     */
    public String toJsonString(Context ctx, String obj) {
        try {
            // A null input falls back to building a new report; malformed input JSON throws
            // JSONException and makes this return null.
            if (obj == null) {
                return toJsonString(ctx);
            } else {
                // Any keys in the input with the same names are overwritten by the values put
                // below.
                JSONObject jsonObject = new JSONObject(obj);
                jsonObject.put("mid", AppHelper.getDeviceId(ctx, true));

                if ("android".equals(ctx.getPackageName())) {
                    jsonObject.put("version", AppHelper.getSystemVersion());
                    jsonObject.put("channel", AppHelper.getSystemChannel());
                } else {
                    jsonObject.put("version", AppHelper.getVersionName(ctx));
                    jsonObject.put("version_code", AppHelper.getVersionCode(ctx));
                    jsonObject.put("channel", AppHelper.getChannel(ctx));
                }


                jsonObject.put("device_info", getDeviceInfo(ctx));
                jsonObject.put("extra", AppHelper.toJson(MelsavioSdk.getInstance().extra));
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error to json String", e);
            return null;
        }
    }

    /**
     * 注入其他的信息
     * @param jsonObject
     */
    protected void injectExtraData(JSONObject jsonObject){

    }

    private JSONObject getDeviceInfo(Context ctx) {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", android.os.Build.MANUFACTURER);
            json.put("brand", android.os.Build.BRAND);
            json.put("model", android.os.Build.MODEL);
            json.put("device", android.os.Build.DEVICE);
            json.put("product", android.os.Build.PRODUCT);
            json.put("sdk_int", android.os.Build.VERSION.SDK_INT);
            // Wi-Fi wins over mobile when both report connected; if neither does, the value is
            // "unknown".
            json.put(
                    "net_type",
                    AppUtils.isWifiConnected(ctx) ? "wifi"
                            : AppUtils.isMobileConnected(ctx) ? "mobile" : "unknown");

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // For example, language "en" and country "US" give "en_US"; an empty country leaves a
            // trailing underscore, as in "en_".
            json.put("lang", language.trim() + "_" + country.trim());

            Point rp = AppHelper.getDisplaySize(ctx);
            String resolution;
            // Prefers AppHelper's display size, then falls back to the display metrics, and to
            // "0x0" if those are null.
            if (rp != null) {
                resolution = rp.x + "x" + rp.y;
            } else {
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                if (dm == null) {
                    resolution = "0x0";
                } else {
                    resolution = dm.widthPixels + "x" + dm.heightPixels;
                }
            }
            json.put("resolution", resolution);

            // 屏幕密度，保留两位小数
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // The pattern ##0.00 keeps two decimals, so a density of 1.5 becomes "1.50"; the
            // decimal separator follows the default locale.
            json.put("density", String.valueOf(new DecimalFormat("##0.00").format(dm.density)));
        } catch (JSONException e) {
            Log.e(TAG, "Error reading device info", e);
        }
        return json;
    }
}
