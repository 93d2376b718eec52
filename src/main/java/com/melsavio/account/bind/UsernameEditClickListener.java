/*
 * Starts inline username editing when the name layout is tapped and the edit box is not already
 * shown. It turns edit mode on, fills the box with the trimmed shown name, puts the cursor at the
 * end, and gives the box focus and the keyboard.
 */
package com.melsavio.account.bind;

import android.view.View;

import com.melsavio.account.avatar.AccountHelper;

/**
 * 用户名的编辑动作.
 */
final class UsernameEditClickListener implements View.OnClickListener {
    private UserCenterView view;

    UsernameEditClickListener(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.usernameEditText.getVisibility() != View.VISIBLE) {
            view.setEditMode(true);
            view.usernameEditText.setText(view.usernameTextView.getText().toString().trim());
            view.usernameEditText.setSelection(view.usernameEditText.getText().toString().trim()
                    .length());
            view.usernameEditText.requestFocus();
            AccountHelper.toggleSoftInput(view.activity, view.usernameEditText, true);
        }
    }


}
