/*
 * Builds the find bar UI when the controller's delayed post runs: it inflates the layout, adds it
 * to the tab manager, stores each child view on the controller and wires the listeners. Every
 * listener reaches shared state through this task's controller field, so each one sees whatever
 * find bridge and query are current when it fires. The bar ends up hidden.
 */
package org.chromium.chrome.shell.ui.findbar;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

final class FindBarSetupTask implements Runnable {
	final FindBarController controller;

	FindBarSetupTask(FindBarController controller) {
		this.controller = controller;
	}

	public final void run() {
		// attachToRoot is false so the view is added explicitly below, with the tab manager used
		// only to build its layout params.
		this.controller.rootView = LayoutInflater.from(this.controller.context)
				.inflate(R.layout.findbar_layout, this.controller.tabManager,
						false);
		// Swallows every touch so taps on the bar never fall through to the tab content beneath.
		this.controller.rootView.setOnTouchListener(new FindBarTouchListener(
				this));
		this.controller.tabManager.addView(this.controller.rootView);
		this.controller.editText = (EditText) this.controller.rootView
				.findViewById(R.id.findbar_edittext);
		this.controller.editText
				.setOnEditorActionListener(new FindBarEditorActionListener(this));
		this.controller.editText.addTextChangedListener(new FindBarTextWatcher(
				this));
		this.controller.editText
				.setOnFocusChangeListener(new FindBarFocusListener(this));
		this.controller.infoView = (TextView) this.controller.rootView
				.findViewById(R.id.findbar_info);
		this.controller.prevButton = (ImageButton) this.controller.rootView
				.findViewById(R.id.findbar_back);
		this.controller.prevButton
				.setOnClickListener(new FindBarPrevListener(this));
		this.controller.nextButton = (ImageButton) this.controller.rootView
				.findViewById(R.id.findbar_forward);
		this.controller.nextButton
				.setOnClickListener(new FindBarNextListener(this));
		this.controller.closeButton = (ImageButton) this.controller.rootView
				.findViewById(R.id.findbar_close);
		this.controller.closeButton
				.setOnClickListener(new FindBarCloseListener(this));
		// Leaves the newly added bar hidden, because hideFindBar acts only while the view is not
		// already GONE.
		this.controller.hideFindBar();
	}
}
