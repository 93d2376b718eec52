/*
 * Settings screen for shake page turning. On a first visit it shows an intro video, then a
 * practice page with a video, a scrollable reading area and a sensitivity seek bar; later visits
 * open a layout with the sensitivity controls straight away. currentStep tracks the stage and
 * decides in onResume whether ShakeDetector2 listens again. Finishing saves the sensitivity and
 * turns the ShakePageCheck switch on, and onDestroy re-registers ShakeDetector so the browser
 * picks these up.
 */
package org.chromium.chrome.shell.ui.shake;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.melsavio.browser_phone.R;

public class ShakeSettingActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * In the first-visit layout, moves from the intro page to the inflated practice page and then
	 * to the success page.
	 */
	private ViewAnimator pageAnimator;
	private ViewStub playStub;
	private ViewStub successStub;

	/**
	 * Belongs to the practice page; the open-and-set button advances it to the sensitivity view.
	 */
	ViewAnimator playAnimator;
	TextView flipSummary;
	TextView flipTitle;
	TextView seekBarTitle;
	ImageView scrollLineImage;
	ScrollView readScrollView;
	LinearLayout readInnerLayout;
	VideoView firstVideo;
	

	private LinearLayout firstLayout;

	boolean experienceStarted = false;

	boolean shakeEnabled = false;

	/**
	 * Threshold being edited; seek bar progress p maps to (p + 20) / 10, so progress 20 gives 4.
	 */
	float sensitivity;
	private SeekBar sensitivitySeekBar;
	private SeekBar shakeSeekBar;

	/**
	 * Stage of the flow: 1 intro, 2 practice page opened, 3 via advanceToShakeStep, 4 sensitivity
	 * view, 5 finish pressed.
	 */
	int currentStep = 1;
	
	/**
	 * Read once in onCreate and chooses both the layout and what the finish button does.
	 */
	private boolean firstSetting;

	// Inverse of setSeekBarProgress: maps a seek bar progress to a sensitivity value.
	static float progressToSensitivity(ShakeSettingActivity activity, int progress) {
		// Example: progress 0 gives 2.0 and progress 40 gives 6.0.
		return (progress + 20f) / 10f;
	}

	static boolean markShakeEnabled(ShakeSettingActivity activity, boolean value) {
		activity.shakeEnabled = true;
		return true;
	}

	static int advanceToShakeStep(ShakeSettingActivity activity, int step) {
		activity.currentStep = 3;
		return 3;
	}

	// Scrolls the reading area down and bounces the scroll line image alongside.
	static void animateReadScroll(ShakeSettingActivity activity) {
		activity.readScrollView.clearAnimation();
		int scrollY = activity.readScrollView.getScrollY();
		int viewHeight = activity.readScrollView.getMeasuredHeight();
		int contentHeight = activity.readInnerLayout.getMeasuredHeight();
		// Advances by one view height less 30 px while scrollY plus two view heights stays below
		// contentHeight - 30, otherwise jumps to the bottom at contentHeight - viewHeight.
		// Example: view 500, content 2000, scrollY 0: 1000 < 1970, so the target is 470.
		int targetY = viewHeight * 2 + scrollY < contentHeight - 30 ? scrollY + viewHeight - 30
				: contentHeight + scrollY - scrollY - viewHeight;
		ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(activity.readScrollView, "scrollY", new int[]{scrollY, targetY});
		scrollAnimator.setDuration(800L);
		scrollAnimator.addListener(new ShakeAnimatorListener(activity));
		scrollAnimator.start();
		// The line image slides from viewHeight up to 0 and back once (one REVERSE repeat), 800 ms
		// each way, alongside the scroll.
		ObjectAnimator lineAnimator = ObjectAnimator.ofFloat(activity.scrollLineImage, "translationY", new float[]{viewHeight, 0f});
		lineAnimator.setRepeatCount(1);
		lineAnimator.setRepeatMode(ValueAnimator.REVERSE);
		lineAnimator.setDuration(800L);
		lineAnimator.start();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true; in this class only the open-and-set button turns it false.
		firstSetting = android.support.design.widget.AppUtils.getBoolean(this, "ShakeFirstSetting", true);
		if (firstSetting) {
			android.support.design.widget.AppUtils.trackEvent(this, "shake_setting_first_enter");
			setContentView(R.layout.shake_settings);
			pageAnimator = (ViewAnimator) findViewById(R.id.shake_settings_base_view_animator);
			firstLayout = (LinearLayout) findViewById(R.id.shake_settings_first_layout);
			Intent intent = getIntent();
			boolean fromWelcome = intent.getBooleanExtra("shake_from_welcome_guide", false);
			// Arriving from the welcome guide skips the intro video by running the play button's
			// click handling directly.
			if (fromWelcome) {
				View firstBtn = findViewById(R.id.shake_settings_first_play);
				onClick(firstBtn);
			} else {
				View shadowView = findViewById(R.id.shake_settings_first_shadow_view);
				firstVideo = (VideoView) findViewById(R.id.shake_settings_first_video);
				Uri source = Uri.parse("android.resource://" + getPackageName()+ "/2131296258");
				firstVideo.setVideoURI(source);
				firstVideo.start();
				firstVideo.setOnPreparedListener(new ShakePreparedListener(this, shadowView));
				firstVideo.setOnCompletionListener(new ShakeCompletionListener(this));
				View qiutBtn = findViewById(R.id.shake_settings_first_quit);
				qiutBtn.setOnClickListener(this);
				View playBtn = findViewById(R.id.shake_settings_first_play);
				playBtn.setOnClickListener(this);
			}
			startShakeListener();
		} else {
			setContentView(R.layout.shake_settings2);
			// Returning users start at the sensitivity stage, so onResume re-registers the
			// practice listener.
			currentStep = 4;
			View base3 = findViewById(R.id.shake_settings_play_item_base_layout3);
			readScrollView = (ScrollView) base3.findViewById(R.id.shake_settings_experience_read_scrollview);
			readInnerLayout = (LinearLayout) base3.findViewById(R.id.shake_settings_experience_read_inner_layout);
			scrollLineImage = (ImageView) base3.findViewById(R.id.shake_settings_scroll_line_img);
			sensitivitySeekBar = (SeekBar) findViewById(R.id.shake_settings_seekbar);
        	shakeSeekBar = (SeekBar) findViewById(R.id.shake_settings_seekbar_by_shake);
    		// The second seek bar starts fully transparent.
    		shakeSeekBar.setAlpha(0f);
    		seekBarTitle = (TextView) findViewById(R.id.shake_setting_seekbar_title);
    		
    		flipSummary = (TextView) findViewById(R.id.shake_setting_flip_summary);
    		flipTitle = (TextView) findViewById(R.id.shake_setting_flip_title);
    		
    		View va = findViewById(R.id.shake_settings_seekbar_sensitive_tip);
    		
    		ShakeDetector2.register();
    		View finishBtn = base3.findViewById(R.id.shake_settings_finish_btn);
    		finishBtn.setOnClickListener(this);
    		View scrollBack = base3.findViewById(R.id.shake_setting_scroll_back_top);
    		scrollBack.setOnClickListener(this);
    		sensitivitySeekBar.setOnSeekBarChangeListener(new ShakeSeekBarChangeListener(this));
    		// A stored value supplies the sensitivity; with none, 4 is used, the same default as
    		// ShakeDetector's threshold.
    		String originalValue = android.support.design.widget.AppUtils.getString(this, "ShakeHasSetValue", null);
    		if (TextUtils.isEmpty(originalValue)) {
    			sensitivity = 4f;
    		} else {
    			sensitivity = WakeLockHelper.parseFloatValue(originalValue);
    		}
    		// Progress is 10 * sensitivity - 20, so 4 shows as 20.
    		setSeekBarProgress(sensitivitySeekBar, sensitivity);
        	startShakeListener();
		}
	}

	/**
	 * Both onCreate branches start ShakeDetector2 with a ShakeCallback2 bound to this activity.
	 */
	private void startShakeListener() {
		ShakeDetector2.start(this, new ShakeCallback2(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shake_settings_first_quit:
			android.support.design.widget.AppUtils.trackEvent(this, "shake_setting_not_interest");
			// Stops the browser's detector here, but onDestroy registers it again using whatever
			// settings are stored.
			ShakeDetector.unregisterSensor();
			finish();
			break;
		case R.id.shake_settings_first_play:{
			android.support.design.widget.AppUtils.trackEvent(this, "shake_setting_experience");
			currentStep = 2;
			experienceStarted = true;
			playStub = (ViewStub) findViewById(R.id.shake_settings_play_viewstub);
			// After inflating, the stub leaves the view tree, so the null and parent checks stop a
			// second inflate when this case runs again.
			if (playStub != null && playStub.getParent() != null) {
				playStub.inflate();
			}
			playAnimator = (ViewAnimator) findViewById(R.id.shake_settings_play_item_view_animator);
			readScrollView = (ScrollView) findViewById(R.id.shake_settings_experience_read_scrollview);
			readInnerLayout = (LinearLayout) findViewById(R.id.shake_settings_experience_read_inner_layout);
			scrollLineImage = (ImageView) findViewById(R.id.shake_settings_scroll_line_img);
			readScrollView = (ScrollView) findViewById(R.id.shake_settings_experience_read_scrollview);
			readInnerLayout = (LinearLayout) findViewById(R.id.shake_settings_experience_read_inner_layout);
			scrollLineImage = (ImageView) findViewById(R.id.shake_settings_scroll_line_img);
			sensitivitySeekBar = (SeekBar) findViewById(R.id.shake_settings_seekbar);
        	shakeSeekBar = (SeekBar) findViewById(R.id.shake_settings_seekbar_by_shake);
    		shakeSeekBar.setAlpha(0f);;
    		seekBarTitle = (TextView) findViewById(R.id.shake_setting_seekbar_title);
    		
    		flipSummary = (TextView) findViewById(R.id.shake_setting_flip_summary);
    		flipTitle = (TextView) findViewById(R.id.shake_setting_flip_title);
    		
    		View va = findViewById(R.id.shake_settings_seekbar_sensitive_tip);
    		
    		sensitivitySeekBar.setOnSeekBarChangeListener(new ShakeSeekBarListener(this));
    		View tryNext = findViewById(R.id.shake_settings_next_try_btn);
    		tryNext.setOnClickListener(this);
    		View openNow = findViewById(R.id.shake_settings_open_and_set_btn);
    		openNow.setOnClickListener(this);
    		View scrollBack4 = findViewById(R.id.shake_setting_scroll_back_top);
    		scrollBack4.setOnClickListener(this);
    		View finishBtn = findViewById(R.id.shake_settings_finish_btn);
    		finishBtn.setOnClickListener(this);
    		View scrollBack5 = findViewById(R.id.shake_setting_scroll_back_top);
    		scrollBack5.setOnClickListener(this);
    		ShakeDetector2.register();
    		View shadowView = findViewById(R.id.shake_settings_play_item_shadow_view);
    		VideoView playVideo = (VideoView) findViewById(R.id.shake_settings_play_item_video);
    		Uri playSource = Uri.parse("android.resource://" + getPackageName()+ "/2131296258");
    		playVideo.setVideoURI(playSource);
    		playVideo.start();
    		playVideo.setOnPreparedListener(new VideoPreparedListener(this, playVideo, shadowView));
    		playVideo.setOnCompletionListener(new VideoCompletionListener(this));
			// Shows the practice page and hides the intro layout, which must already have been
			// found in onCreate.
			pageAnimator.showNext();
			ShakeDetector2.register();
			firstLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.shake_setting_scroll_back_top:{
			// Scrolling by minus the current offset lands exactly at the top.
			int offsetY = readScrollView.getScrollY();
			readScrollView.smoothScrollBy(0, -offsetY);
			break;
		}
		case R.id.shake_settings_finish_btn:{
			currentStep = 5;
			// Stores the current sensitivity in ShakeHasSetValue and turns ShakePageCheck on;
			// ShakeDetector.registerSensor reads both.
			String result = WakeLockHelper.buildSettingValue(false, sensitivity);
			android.support.design.widget.AppUtils.putString(this, "ShakeHasSetValue", result);
			android.support.design.widget.AppUtils.putBoolean(this, "ShakePageCheck", true);
			// First-time users see the success page, while returning users get a toast and the
			// screen closes.
			if (firstSetting) {
				successStub = (ViewStub) findViewById(R.id.shake_settings_success_viewstub);
				if (successStub != null && successStub.getParent() != null) {
					successStub.inflate();
				}
				View successFinish = findViewById(R.id.shake_setting_success_finish);
				successFinish.setOnClickListener(this);
				TextView failWarn = (TextView) findViewById(R.id.shake_setting_success_warn);
				String setting = getString(R.string.shake_settings_success_warn);
				SpannableString spanStr = new SpannableString(setting);
				Drawable d = getResources().getDrawable(R.drawable.wrench_pager_menu_settings);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());//设置边界
		        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		        // The image replaces the second-to-last character of the string, so the string
		        // must be at least two characters long.
		        int imagePatternStart = setting.length() - 2;
		        int imagePatternEnd = imagePatternStart + 1;
		        spanStr.setSpan(span, imagePatternStart, imagePatternEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        failWarn.setText(spanStr);
				pageAnimator.showNext();
			} else {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.shake_setting_shake_turn_page_open), Toast.LENGTH_LONG);
	    		toast.show();
	    		finish();
			}
			break;
		}
		case R.id.shake_settings_next_try_btn:
			android.support.design.widget.AppUtils.trackEvent(this, "shake_setting_later_try");
			// Leaves without saving, and ShakeFirstSetting stays true, so the next visit shows the
			// intro again.
			ShakeDetector.unregisterSensor();
			finish();
			break;
		case R.id.shake_settings_open_and_set_btn: {
			android.support.design.widget.AppUtils.trackEvent(this, "shake_setting_open_and_set");
			// Only the first setup clears ShakeFirstSetting, so later visits open the sensitivity
			// layout directly.
			if (firstSetting) {
				android.support.design.widget.AppUtils.putBoolean(this, "ShakeFirstSetting", false);
				// if first set shake, set the limit boolean true
				android.support.design.widget.AppUtils.putBoolean(this, "ShakePageCheck", true);
			}
			// Moves the practice page to its sensitivity view and puts the current sensitivity on
			// the seek bar.
			currentStep = 4;
			playAnimator.showNext();
			setSeekBarProgress(sensitivitySeekBar, sensitivity);
			break;
		}
		case R.id.shake_setting_success_finish:
			Toast toast = Toast.makeText(this, getResources().getString(R.string.shake_setting_shake_turn_page_open), Toast.LENGTH_LONG);
    		toast.show();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Shuts down this screen's ShakeDetector2 before the browser's detector takes over.
		 ShakeDetector2.reset();
		// The browser's detector picks up the switch and strength set here.
		ShakeDetector.registerSensor();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only stages 2 to 4 listen again; at the intro (1) and after finishing (5) the listener
		// stays off after onPause.
		if (currentStep == 2 || currentStep == 3
				|| currentStep == 4) {
			ShakeDetector2.register();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the practice listener is off while the screen is hidden.
		ShakeDetector2.unregister();
	}

	private static void setSeekBarProgress(final SeekBar sb, final float value) {
		// Inverse of progressToSensitivity: 4.0 gives 20 and 4.25 truncates to 22; values below 2
		// give negative progress, which SeekBar clamps to its minimum.
		int seekBarProgress = (int) (10 * value - 20);
		sb.setProgress(seekBarProgress);
	}
}
