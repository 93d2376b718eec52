/*
 * Shows a feedback form with a problem-type picker, a description box and a contact field, and
 * swaps it for a success or error panel after a submit. Input flows through listeners wired in
 * initViews: text changes update content, the submit button runs SubmitTask, and background
 * runnables (ProblemTypeLoader, SubmitRunnable) report back by sending WHAT_* codes to handler,
 * which changes views on the thread that built the activity. The outcome of a submit is kept in
 * feedbackStore, so onCreate reopens on the stored panel. onDestroy clears it after a success, and
 * resubmit or the retry link clear it to bring the form back. A connectivity receiver registered
 * in onCreate and removed in onDestroy reloads problem types when the network changes.
 */
package com.melsavio.feedbacklib;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppUtils;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.api.ResultData;
import com.melsavio.browser_phone.R;
import com.melsavio.feedbacklib.util.BackgroundRunner;
import com.melsavio.feedbacklib.util.Config;
import com.melsavio.feedbacklib.util.DebouncedClickListener;
import com.melsavio.feedbacklib.util.PreferenceStore;
import com.melsavio.feedbacklib.view.QuestionTypeSpinner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements TextWatcher, View.OnClickListener, View.OnTouchListener {
    /**
     * Set to this activity in onCreate; the helper classes read it for system services, toasts and
     * starting intents.
     */
    Context context;

    /**
     * Latest text of the description box, kept by onTextChanged and read by SubmitTask for its
     * checks and by FeedbackJsonBuilder for the request; null until the user types.
     */
    String content;
    TextView typeErrorView;
    TextView contactErrorView;
    TextView descriptionErrorView;
    private EditText contentEdit;
    EditText contactEdit;

    RelativeLayout successLayout;
    RelativeLayout errorLayout;
    LinearLayout formLayout;

    private Button submitButton;
    QuestionTypeSpinner typeSpinner;
    private Button resubmitButton;
    private TextView commonProblemView;
    private TextView explanationView;

    /**
     * Display names filled by ProblemTypeLoader on a background thread and handed to the spinner
     * when WHAT_TYPE_LOAD arrives; a failed load sets it to null.
     */
    List problemTypes;
    /**
     * Raw problem-type JSON from the last load, kept so getSelectedType can map the chosen name
     * back to its key.
     */
    String problemJson;
    /**
     * Null from the constructor; while nothing sets it, the common problem button falls back to
     * the FAQ page chosen by resolveUrl.
     */
    public HelpCenter helpCenter;
    /**
     * Each of these two strings is both the preference key and the value stored under it, so
     * onCreate tests for a saved outcome by comparing the stored value with the key itself.
     */
    String errorKey;
    String successKey;
    PreferenceStore feedbackStore;
    private SpannableString spannableText;
    private ImageView arrowImage;
    private BroadcastReceiver networkReceiver;
    /**
     * Message codes handled by FeedbackHandler; some senders pass the raw numbers 0 to 3 instead
     * of these names.
     */
    final static int WHAT_SUBMIT_OVER = 0;
    final static int WHAT_SUBMIT_ERROR = 1;
    final static int WHAT_NO_NETWORKS = 2;
    final static int WHAT_TYPE_LOAD = 3;
    /**
     * Created during construction, so its messages are handled on the thread that builds the
     * activity; background runnables reach the views only through it.
     */
    Handler handler = new FeedbackHandler(this);
    /**
     * Single listener for the submit button, so validation and the background submit both go
     * through SubmitTask.
     */
    private DebouncedClickListener submitListener = new SubmitTask(this);


    public FeedbackActivity() {
        problemTypes = new LinkedList();
        problemJson = null;
        helpCenter = null;
        this.errorKey = "error";
        this.successKey = "success";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // 若运行在5.0以上则调用此api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A failure to set the status bar color is ignored so the screen still opens.
            try {
                getWindow().setStatusBarColor(
                        getResources().getColor(
                                R.color.item_num_bg));
            } catch (Exception e) {
            }
        }

        // The title feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_activity_main);
        feedbackStore = new PreferenceStore(context);
        // initViews resets to the form and must run before the stored-outcome check below, which
        // then hides the form again.
        initViews();
        // A stored error outcome is checked first, so it wins if a success is also stored.
        if (errorKey.equals(feedbackStore.getString(errorKey))) {
            errorLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
        } else if (successKey.equals(feedbackStore.getString(successKey))) {
            successLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
        }
        // Connectivity broadcasts drive NetworkChangeReceiver, which reloads types or shows the
        // no-network toast.
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Looks up and wires every view, resets the panels so only the form shows, and builds the
     * clickable spans in the two outcome messages; resubmit and RetryListener call it again to
     * return to the form.
     */
    final void initViews() {
        this.commonProblemView = (TextView) findViewById(R.id.bt_common_problem);
        this.explanationView = (TextView) findViewById(R.id.tv_explanation);
        // Allwinner devices hide the common problem entry
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (manufacturer != null && "allwinner".equals(manufacturer)) {
            commonProblemView.setVisibility(View.GONE);
            explanationView.setText(R.string.top_explanation_double);
        } else {
            commonProblemView.setVisibility(View.VISIBLE);
            explanationView.setText(R.string.top_explanation);
        }

        // Both outcome panels are hidden here, so every call lands on the form.
        this.successLayout = (RelativeLayout) findViewById(R.id.rl_main_submit_over);
        this.successLayout.setVisibility(View.GONE);
        this.errorLayout = (RelativeLayout) findViewById(R.id.rl_main_submit_over_error);
        this.errorLayout.setVisibility(View.GONE);
        this.formLayout = (LinearLayout) findViewById(R.id.ll_main_submit);
        this.formLayout.setVisibility(View.VISIBLE);

        this.arrowImage = (ImageView) findViewById(R.id.animation_ico);
        this.typeSpinner = (QuestionTypeSpinner) findViewById(R.id.qts_type_spinner);
        this.typeSpinner.setOnClickListener(this);
        this.submitButton = (Button) findViewById(R.id.bt_submit);
        this.resubmitButton = (Button) findViewById(R.id.resubmit);
        this.resubmitButton.setOnClickListener(this);
        TextView submitOverContent = (TextView) findViewById(R.id.tv_spannable_string);
        TextView error = (TextView) findViewById(R.id.tv_spannable_error_string);
        this.typeErrorView = (TextView) findViewById(R.id.tv_type_error);
        this.descriptionErrorView = (TextView) findViewById(R.id.tv_description_error);
        this.contactErrorView = (TextView) findViewById(R.id.tv_contact_information_error);
        this.contentEdit = (EditText) findViewById(R.id.et_textcount);
        this.contactEdit = (EditText) findViewById(R.id.et_contact_information);

        this.contentEdit.setOnTouchListener(this);
        this.contentEdit.addTextChangedListener(this);
        this.commonProblemView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this.submitListener);

        submitOverContent.setText(this.context.getResources()
                .getString(R.string.submit_over));
        String url = Config.getFeedbackPageUrl();
        getResources().getString(R.string.submit_over);
        // The submit_over text marks its link with a pair of dollar signs; mid is the index of the
        // first, last of the second.
        int mid = getResources().
                getString(R.string.submit_over).
                indexOf("$");
        int last =
                getResources().
                        getString(R.string.submit_over).
                        lastIndexOf("$");
        String str = getResources().
                getString(R.string.submit_over).replace("$", "");
        spannableText = new SpannableString(str);

        LinkClickListener contentLsn = new LinkClickListener(this, url);
        // With both markers removed the link runs from mid to last - 1, since the first marker
        // shifts it left by one; e.g. "ab$cd$e" gives mid 2, last 5, text "abcde", and span 2..4
        // covers "cd".
        spannableText.setSpan(new LinkSpan(this, contentLsn),
                mid, last - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitOverContent.setText(spannableText);
        // LinkMovementMethod is what lets the span receive clicks inside a plain TextView.
        submitOverContent.setMovementMethod(LinkMovementMethod.getInstance());

        error.setText(getResources().
                getString(R.string.submit_over_err));
        // The error message uses the same marker scheme; its link runs RetryListener to go back to
        // the form.
        RetryListener errorLsn = new RetryListener(this);
        int error_mid = getResources().
                getString(R.string.submit_over_err).
                indexOf("$");
        int error_last = getResources().
                getString(R.string.submit_over_err).
                lastIndexOf("$");
        String error_str = getResources().
                getString(R.string.submit_over_err).replace("$", "");
        spannableText = new SpannableString(error_str);

        spannableText.setSpan(new LinkSpan(this, errorLsn),
                error_mid, error_last - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        error.setText(spannableText);
        error.setMovementMethod(LinkMovementMethod.getInstance());
    }

    final void fetchProblemTypes() {
        // Loading runs off the main thread; results come back through handler as WHAT_TYPE_LOAD.
        BackgroundRunner.execute(new ProblemTypeLoader(this));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the box into content on every change and toggles the length warning; e.g. 1001
        // characters shows it, 1000 hides it.
        this.content = s.toString();
        if (this.content.length() > 1000) {
            this.descriptionErrorView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected void onDestroy() {
        // Drops pending messages so no late WHAT_* result touches the views after destroy.
        this.handler.removeCallbacksAndMessages(null);
        try {
            // After a success the store is cleared so the next visit starts on the form; with no
            // success value it is kept. Any exception from the lookup or clear is printed and
            // ignored.
            if (!feedbackStore.getString(successKey).isEmpty()) {
                feedbackStore.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Resubmit returns to the form with an empty description and no stored outcome.
        if (view.getId() == R.id.resubmit) {
            initViews();
            this.contentEdit.setText("");
            try {
                feedbackStore.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            return;
        } else if (view.getId() == R.id.bt_common_problem) {
            // A URL from helpCenter is used as is; null lets resolveUrl pick by CPU architecture.
            String helpUrl = null;
            if (helpCenter != null) {
                helpUrl = resolveUrl(helpCenter.getHelpUrl());
            } else {
                helpUrl = resolveUrl(null);
            }
            // When AppUtils.isInBrowser(context) holds, the URL goes to AppUtils.openUrl and this screen closes. Otherwise a
            // VIEW intent opens it, and a failure to start it is ignored.
            if (AppUtils.isInBrowser(this.context)) {
                AppUtils.openUrl(helpUrl);
                finish();
            } else {
                try {
                    Intent bdIntent = new Intent("android.intent.action.VIEW");
                    bdIntent.setData(Uri.parse(helpUrl));
                    this.context.startActivity(bdIntent);
                } catch (Exception e4) {
                }
            }
        } else if (view.getId() == R.id.qts_type_spinner) {
            // The arrow turns only when showPopup reports the popup opened; the dismiss listener,
            // set on every click, turns it back.
            if (this.typeSpinner.showPopup()) {
                rotateArrow(true);
            }
            this.typeSpinner.popupWindow.setOnDismissListener(new DismissListener(this));
            // Types are fetched only while online and only while the spinner shows no text.
            if (!isNetworkAvailable(this.context)) {
                return;
            }
            if (TextUtils.isEmpty(this.typeSpinner.getText())) {
                fetchProblemTypes();
            }
        }
    }

    // Picks the FAQ page matching the device's CPU architecture
    private static String resolveUrl(String helpUrl) {
        // A non-null URL is returned unchanged. Otherwise any supported ABI containing x86 selects
        // faqUrl, else faqArmUrl; e.g. ["x86_64", "x86"] gives faqUrl and ["arm64-v8a"] gives
        // faqArmUrl.
        if (helpUrl == null) {
            boolean isArm = true;
            String abi;
            for (String str : Build.SUPPORTED_ABIS) {
                if (str.contains("x86")) {
                    isArm = false;
                    break;
                }
            }
            if (isArm) abi = "arm";
            else abi = "x86";

            if (abi.equals("x86")) {
                helpUrl = Config.faqUrl;
            } else {
                helpUrl = Config.faqArmUrl;
            }
        }
        return helpUrl;
    }

    /**
     * Reads the response body as JSON and returns its "success" boolean; a null response, an
     * unparsable body or a missing field all yield false.
     */
    static boolean isSuccessResponse(ResultData response) {
        if (response != null) {
            String data = new String(response.data);
            try {
                JSONObject json = new JSONObject(data);
                boolean isSuccess = json.getBoolean("success");
                return isSuccess;
            } catch (Exception e) {
            }
        }
        return false;
    }

    void rotateArrow(boolean flag) {
        // true turns the arrow from 0 to 180 degrees for an open popup; false turns it from 180
        // back to 0.
        int i = !flag ? 0 : 180;
        int j = !flag ? 180 : 0;
        ObjectAnimator.ofFloat(this.arrowImage, "rotation", new float[]{
                (float) j, (float) i}).start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only for the description box: stops the parent intercepting touches so the box can
        // scroll its own text, and releases that on ACTION_UP (masked action 1). Every path
        // returns false so the box still handles the event.
        if (view.getId() != R.id.et_textcount) {
            return false;
        }
        view.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & 255) == 1) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return false;
    }

    /**
     * Reverse lookup in problemJson: walks the keys until one's value equals the trimmed spinner
     * text and returns that key; null when none match or the JSON cannot be parsed.
     */
    public final String getSelectedType() {
        try {
            JSONObject json = new JSONObject(this.problemJson);
            Iterator iterator = json.keys();
            String key;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                key = (String) iterator.next();
            } while (!this.typeSpinner.getText().toString().trim().equals(json.getString(key)));
            return key;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only with a non-null context and an active network that reports itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.isAvailable();
        }
        return false;
    }

    /**
     * Collects the non-empty string values of the JSON object in key iteration order; an empty
     * object gives an empty list, invalid JSON gives null.
     */
    static List parseProblemTypes(String problemTypesJson) {
        try {
            List problemTypes = new LinkedList();
            JSONObject json = new JSONObject(problemTypesJson);
            Iterator keyIterator = json.keys();
            while (keyIterator.hasNext()) {
                String value = json.getString((String) keyIterator.next());
                if (value != null && !TextUtils.isEmpty(value) && value != "") {
                    problemTypes.add(value);
                }
            }
            return problemTypes;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
