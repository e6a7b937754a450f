/*
 * Wraps the EditText from R.layout.mytext with a clear button that empties it, and attaches an
 * EditTextWatcher, given this view, to the field's text changes.
 */
package com.rensavan.jokes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavan.jokes.R;

public class MyEditText extends LinearLayout {

	ImageView clearButton;
	EditText editText;

	public MyEditText(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Inflated without a parent, so the layout root's own layout parameters are dropped and
		// addView applies defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.mytext, null);
		addView(view);
		clearButton=(ImageView)view.findViewById(R.id.clear);
		editText=(EditText)view.findViewById(R.id.returnedit);
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.setText("");
				
			}
		});
		editText.addTextChangedListener(new EditTextWatcher(this));
		
	}

	public EditText getEditText(){
		return editText;
	}
	
	

}
