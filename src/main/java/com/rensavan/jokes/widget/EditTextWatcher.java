/*
 * Text watcher that ties a MyEditText's clear button to whether its text is empty.
 */
package com.rensavan.jokes.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows MyEditText's clear button only while its field holds text.
 */
class EditTextWatcher implements TextWatcher {
	final MyEditText editText;

	EditTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Uses GONE rather than INVISIBLE, so an empty field's button takes no layout space. This
		// runs after every edit, including a programmatic setText.
		editText.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
