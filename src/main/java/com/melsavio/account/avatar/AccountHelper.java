/*
 * Static helpers for the account screens. Validators toast a reason and return false on a bad
 * username, password, phone or email. Avatar loading goes through CircleAvatarDrawable and also
 * sets the content view's background, and there is keyboard and editor-action wiring plus small
 * string tools. Keyboard show and hide go through KeyboardToggleTask or DelayedHideKeyboardTask,
 * posted 100 ms later, and editor actions go through EditorActionHandler or EditorDoneListener.
 * handleOAuthError passes AuthorizeCallback or ReauthorizeCallback to LoginManager or UserInfo.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.CountryInfo;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AccountHelper {

    /**
     * Stateless, so one instance is shared by every field passed to applySpaceFilter.
     */
    private static final InputFilter spaceFilter = new SpaceInputFilter();

    /**
     * Joins key=value pairs with '&' and URL-encodes only the values as UTF-8, so {a="1 b"} gives
     * "a=1+b". An empty map makes deleteCharAt(-1) throw and "" is returned; if a value fails to
     * encode, the partial text ending in '&' is returned.
     */
    public static String buildQueryString(Map<String, String> parameters) {
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(URLEncoder.encode(value, "utf-8"))
                        .append("&");
            }
            // drop the trailing '&'
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void showToast(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
    }

    /**
     * True only for a non-empty name with no character in the emoji ranges and at most 16 GBK
     * bytes; every failure shows a toast first.
     */
    public static boolean validateUsername(Context context, String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            showToast(context, context.getResources().getString(R.string.input_username_hint));
        } else {
            // emoji and miscellaneous symbol ranges
            Pattern emoji = Pattern.compile("["
                    + "\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|" +
                    "[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
            );

            // The first two classes are supplementary code-point ranges written as surrogate
            // pairs, and the third is a basic-plane block; one such character anywhere rejects the
            // name.
            if (emoji.matcher(inputText).find()) {
                showToast(context, context.getResources().getString(R.string.username_not_support_symbol));
                return false;
            }
            // GBK uses one byte per ASCII letter and two per Chinese character, so 8 Chinese
            // characters (16 bytes) pass and 9 fail; a missing charset lets the name through.
            try {
                // length limit counted in GBK bytes
                if (inputText.getBytes("gbk").length > 16) {
                    showToast(context, context.getResources().getString(R.string.username_length_limit));
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts 6 to 24 chars inclusive with no content rules: "abc12" fails, and any 24 chars pass.
     */
    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            showToast(context, context.getResources().getString(R.string.input_field_cant_empty));
        } else {
            if (password.length() < 6 || password.length() > 24) {
                showToast(context, context.getResources().getString(R.string.password_length_limit));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only presence and a minimum length of 8: "1234567" fails, and any 8 characters pass.
     */
    public static boolean validatePhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, context.getResources().getString(R.string.input_phone_hint));
            return false;
        } else if (phone.length() < 8) {
            showToast(context, getStringResource(context, R.string.input_phone_fail));
            return false;
        }
        return true;
    }

    /**
     * Inserts at 7 before 3 so the first space does not shift the second position: "12345678901"
     * becomes "1234567 8901", then "123 4567 8901". Fewer than 7 chars makes insert throw.
     */
    public static String formatPhoneNumber(String phone) {
        StringBuffer sb = new StringBuffer(phone);
        sb.insert(7, " ");
        sb.insert(3, " ");
        return sb.toString();
    }

    public static void moveCursorToEnd(EditText editText) {
        String editContent = editText.getText().toString();
        if (!TextUtils.isEmpty(editContent)) {
            editText.setSelection(editContent.length());
        }
    }

    public static boolean validateEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            showToast(context, context.getResources().getString(R.string.edit_email_hint));
        } else {
            Pattern emailCheck = Pattern.compile("\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?");
            Matcher findEmail = emailCheck.matcher(email);
            if (!findEmail.find()) {
                showToast(context, getStringResource(context, R.string.input_email_fail));
            } else {
                return true;
            }
        }
        return false;
    }

    public static String getStringResource(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Only the display name follows the locale, switching when the language ends in "zh"; the
     * other two arguments are fixed.
     */
    public static CountryInfo getDefaultCountry(Context context) {
        String countryName = "China";
        if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh"))
            countryName = "中国";
        return new CountryInfo(countryName, "CN", "86");
    }

    /**
     * Only a positive id other than the default is decoded and circled; otherwise the default
     * resource is shown as is.
     */
    public static void loadHeadPhoto(int themeId, ImageView headPhotoView, View contentView) {
        if (themeId > 0 && themeId != R.drawable.default_head_photo) {
            Bitmap themeSrc = BitmapFactory.decodeResource(headPhotoView.getResources(), themeId);
            Drawable themeDrawable = CircleAvatarDrawable.createCircleAvatar(headPhotoView.getContext(), themeSrc);
            headPhotoView.setImageDrawable(themeDrawable);
        } else {
            headPhotoView.setImageResource(R.drawable.default_head_photo);
        }
        if (contentView != null) {
            // A pendingCode of -1 falls back to the login_bg_color resource; any other value is
            // used directly as the color.
            int backStyle = LoginManager.getInstance().pendingCode;
            if (backStyle == -1) {
                backStyle = headPhotoView.getResources().getColor(R.color.login_bg_color);
            }
            contentView.setBackgroundColor(backStyle);
        }
    }

    /**
     * A null bitmap falls back to the default photo; contentView is not touched on either path.
     */
    public static void setHeadPhotoBitmap(Bitmap bitmap, ImageView headPhotoView, View contentView) {
        if (bitmap == null) {
            loadHeadPhoto(0, headPhotoView, null);
            return;
        }
        Drawable themeDrawable = CircleAvatarDrawable.createCircleAvatar(headPhotoView.getContext(), bitmap);
        headPhotoView.setImageDrawable(themeDrawable);
    }

    /**
     * Unlike loadHeadPhoto, a themeId of zero or less becomes the default resource, so the default
     * photo also gets the stroked circle.
     */
    public static void loadHeadPhotoWithTheme(int themeId, ImageView headPhotoView, View contentView, int borderColor, int borderSize) {
        if (themeId <= 0) {
            themeId = R.drawable.default_head_photo;
        }
        Bitmap themeSrc = BitmapFactory.decodeResource(headPhotoView.getResources(), themeId);
        Drawable circleDrawable = CircleAvatarDrawable.createCircleAvatarWithStroke(headPhotoView.getContext(), themeSrc, borderColor, borderSize);
        headPhotoView.setImageDrawable(circleDrawable);
        Drawable background = null;
        // The background is the image at AppHelper.getImageSource's path when that path is
        // non-empty and decodes, else default_theme_drawalbe, so each call with a view replaces
        // its background.
        if (contentView != null) {
            Context contentContext = contentView.getContext();
            String themePath = android.support.design.AppHelper.getImageSource(contentContext, false);
            if (!TextUtils.isEmpty(themePath)) {
                Bitmap themesrc = android.support.design.AppHelper.decodeBitmap(themePath);
                if (themesrc != null) {
                    background = new BitmapDrawable(contentView.getResources(), themesrc);
                }
            }
            if (background == null) {
                LoginManager.getInstance();
            }
            if (background == null) {
                background = contentView.getResources().getDrawable(R.drawable.default_theme_drawalbe);
            }
            contentView.setBackgroundDrawable(background);
        }
    }

    public static void setHeadPhotoBitmapWithTheme(Bitmap bitmap, ImageView headPhotoView, View contentView, int borderColor, int borderSize) {
        if (bitmap == null) {
            // themeId 0 selects the default photo; the background rules match
            // loadHeadPhotoWithTheme.
            loadHeadPhotoWithTheme(0, headPhotoView, contentView, borderColor, borderSize);
            return;
        }

        Drawable circleDrawable = CircleAvatarDrawable.createCircleAvatarWithStroke(headPhotoView.getContext(), bitmap, borderColor, borderSize);
        headPhotoView.setImageDrawable(circleDrawable);
        Drawable background = null;
        if (contentView != null) {
            String themePath = android.support.design.AppHelper.getImageSource(contentView.getContext(), false);
            if (!TextUtils.isEmpty(themePath)) {
                Bitmap themesrc = android.support.design.AppHelper.decodeBitmap(themePath);
                if (themesrc != null) {
                    background = new BitmapDrawable(contentView.getResources(), themesrc);
                }
            }
            if (background == null) {
                LoginManager.getInstance();
            }
            if (background == null) {
                background = contentView.getResources().getDrawable(R.drawable.default_theme_drawalbe);
            }
            contentView.setBackgroundDrawable(background);
        }
    }

    public static String encryptAesBase64(byte[] value, String key) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Base64 NO_WRAP yields a single line with no line breaks; the checked cipher exceptions
        // reach the caller.
        return Base64.encodeToString(android.support.design.AppHelper.encrypt(
                value, key, "AES/CBC/PKCS5Padding"), Base64.NO_WRAP);
    }

    public static void toggleSoftInput(final Context context, final View focusView, final boolean show) {
        // new Handler() binds to the calling thread's Looper, so call this from a Looper thread
        // such as the main one.
        Handler handler = new Handler();
        handler.postDelayed(new KeyboardToggleTask(context, show, focusView), 100);
    }

    public static void setOnDoneAction(Context context, EditText editText, Runnable loginAction) {
        // Hides the keyboard, then runs loginAction on Send, Done or an Enter key-down.
        editText.setOnEditorActionListener(new EditorActionHandler(
                context, editText, loginAction));
    }

    public static void setDoneAction(EditText editText, Runnable doneAction) {
        // Runs doneAction on Next or an Enter key-down; the keyboard is left as it is.
        editText.setOnEditorActionListener(new EditorDoneListener(doneAction));
    }

    public static void applySpaceFilter(EditText editText) {
        // setFilters replaces the whole array, so any filter already set, such as an XML
        // maxLength, is dropped.
        editText.setFilters(new InputFilter[]{spaceFilter});
    }

    /**
     * Acts only on "oauth.access_denied". If AppHelper.getUserInfo returns null, a login listener
     * is set; otherwise the reauthorize callback is registered before logout. context must be an
     * Activity, since both callbacks cast it.
     */
    public static void handleOAuthError(Context context, String errorCode) {
        if (context != null && errorCode != null) {
            if (errorCode.equals("oauth.access_denied")) {
                LoginManager.getInstance();
                UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
                if (userInfo == null) {
                    LoginManager.getInstance().setListener(context, new AuthorizeCallback(context));
                } else {
                    UserInfo.init(context, new ReauthorizeCallback(context));
                    UserInfo.logout(context);
                }
            }
        }
    }

    public static void focusAndShowKeyboard(EditText editText) {
        if (editText != null) {
            // Focus comes before the delayed show so the keyboard serves this field; the caret
            // then moves to the end.
            editText.requestFocus();
            toggleSoftInput(editText.getContext(), editText, true);

            String editContent = editText.getText().toString();
            if (!TextUtils.isEmpty(editContent)) {
                editText.setSelection(editContent.length());
            }
        }
    }

    public static void hideKeyboardDelayed(EditText editText, KeyboardHiddenListener listener) {
        // Posted on the view, so it runs on the UI thread 100 ms later; listener must not be null.
        editText.postDelayed(new DelayedHideKeyboardTask(editText, listener), 100);
    }
}
