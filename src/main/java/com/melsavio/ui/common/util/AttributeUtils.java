/*
 * Reads raw values from an AttributeSet by attribute name, turns "@" followed by a numeric id into
 * a string or drawable, and enables or disables a view tree. getAttributeValue does the name
 * lookup for the other readers; getText and getDrawable2 parse the number after "@" with
 * parseIntOrDefault and resolve it through the Context. Resolution failures go to
 * CommonUtils.reportWarning instead of being thrown.
 */
package com.melsavio.ui.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 属性工具类
 *
 */

public class AttributeUtils {
	static {
		AttributeUtils.class.getName();
	}

	/** 读取text属性,"@资源id"形式时取对应字符串 */
	public static String getText(Context context, AttributeSet attrs) {
		return getResourceString(context, attrs, "text");
	}

	/**
	 * A value starting with "@" is parsed as a numeric resource id; if parsing fails or getString
	 * throws, the raw "@" text is returned. Any other value is returned as is, and null when the
	 * attribute is absent.
	 */
	private static String getResourceString(Context context, AttributeSet attrs,
			String name) {
		String result = getAttributeValue(attrs, name);
		if (!TextUtils.isEmpty(result) && result.startsWith("@")) {
			int id = parseIntOrDefault(result.substring(1), -1);
			if (id != -1) {
				try {
					result = context.getString(id);
				} catch (Exception e) {
					org.chromium.chrome.shell.translate.CommonUtils.reportWarning(e);
				}
			}
		}
		return result;
	}

	/**
	 * Unlike getResourceString, a value that is not a resolvable "@" id gives null rather than the
	 * raw text.
	 */
	public static Drawable getDrawable2(Context context, AttributeSet attrs,
			String name) {
		String targetValue = getAttributeValue(attrs, name);
		Drawable targetDraw = null;
		if (!TextUtils.isEmpty(targetValue) && targetValue.startsWith("@")) {
			 int id = parseIntOrDefault(targetValue.substring(1), -1);
			if (id != -1) {
				try {
					targetDraw = context.getResources().getDrawable(id);
				} catch (Exception e) {
					org.chromium.chrome.shell.translate.CommonUtils.reportWarning(e);
				}
			}
		}
		return targetDraw;
	}

	/**获得AttributeSet属性value*/
	public static String getAttributeValue(AttributeSet attrs,
			String attributeName) {
		String attributeValue = null;
		if (attrs != null) {
			int count = attrs.getAttributeCount();
			// The first attribute whose name matches exactly wins; null is returned when none
			// match or attrs is null.
			for (int i = 0; i < count; i++) {
				String name = attrs.getAttributeName(i);
				if (!TextUtils.isEmpty(name) && name.equals(attributeName)) {
					attributeValue = attrs.getAttributeValue(i);
					return attributeValue;
				}
			}
		}
		return attributeValue;
	}

	/**解析整数,失败返回-1*/
	private static int parseIntOrDefault(String str, int default1) {
		int id = -1;
		try {
			if (!TextUtils.isEmpty(str)) {
				id = Integer.parseInt(str.trim());
			}
		} catch (Exception e) {
			org.chromium.chrome.shell.translate.CommonUtils.reportWarning(e);
		}
		return id;
	}

	/**
	 * The group itself is left unchanged; only its descendants, at every depth, are set.
	 */
	public static void setChildrenEnabled(ViewGroup vp, boolean enabled) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			setEnabledRecursive(vp.getChildAt(i), enabled);
		}
	}

	private static void setEnabledRecursive(View view, boolean enabled) {
		if (view != null) {
			// Groups are set and then descended into; leaf views are simply set.
			if (view instanceof ViewGroup) {
				ViewGroup vp = (ViewGroup) view;
				vp.setEnabled(enabled);
				for (int i = 0; i < vp.getChildCount(); i++) {
					setEnabledRecursive(vp.getChildAt(i), enabled);
				}
			} else {
				view.setEnabled(enabled);
			}
		}
	}
}
