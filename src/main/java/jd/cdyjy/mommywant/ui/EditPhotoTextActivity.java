/*
 * Collects a short caption. The caller's current text shows as a hint, and a counter shows the
 * typed length out of 30. The right header button returns non-empty text as extra "text" with
 * result code 2014, which EditPhotoActivity applies to its text mark. The left header button
 * closes without a result.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.utils.ActivityUtils;

public class EditPhotoTextActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText inputField;
	TextView countHint;
	private String defaultHint;
	private TextView headerTitle;
	private TextView headerRightButton;
	private ImageView headerLeftButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo_text);

		defaultHint = getIntent().getStringExtra("default");

		initViews();
		initActionBar();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View header = getHeader();

		headerLeftButton = (ImageView) header
				.findViewById(R.id.layout_mumbaby_page_header_left);
		headerLeftButton.setVisibility(View.VISIBLE);

		headerRightButton = (TextView) header
				.findViewById(R.id.layout_mumbaby_page_header_right2);
		headerRightButton.setVisibility(View.VISIBLE);

		headerTitle = (TextView) header
				.findViewById(R.id.layout_mumbaby_page_header_center);
		// Hidden with INVISIBLE, so the title keeps its space in the header.
		headerTitle.setVisibility(View.INVISIBLE);

		headerLeftButton.setOnClickListener(this);
		headerRightButton.setOnClickListener(this);

		headerTitle.setText("");
		headerRightButton.setText("使用");
	}

	private void initViews() {
		inputField = (EditText) findViewById(R.id.et_feedback);

		if (!TextUtils.isEmpty(defaultHint)) {
			inputField.setHint(defaultHint);
		}

		// Clicking the field clears the hint, so the previous text vanishes once editing starts.
		inputField.setOnClickListener(this);
		
		inputField.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 30, for example 12/30.
				countHint.setText(s.length()+"/30");
			}
		});
		
		// Assigned after the watcher is registered; the watcher first runs on the first edit, and
		// by then this is set.
		countHint = (TextView) findViewById(R.id.tv_count_hint);
	}

	private void submitText() {
		String text = inputField.getText().toString();
		
		// Empty input shows a toast and keeps the screen open.
		if ( !TextUtils.isEmpty(text)){
			
			Intent intent = new Intent();
			intent.putExtra("text", text);
			setResult(2014, intent);
			finish();
			
		}else{
			Toast.makeText(this, "编辑内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.et_feedback: {
			inputField.setHint("");
			break;
		}
		
		case R.id.layout_mumbaby_page_header_left: {
			ActivityUtils.hideKeyboard(this, v);
			finish();
			break;
		}
		
		case R.id.layout_mumbaby_page_header_right2: {
			ActivityUtils.hideKeyboard(this, v);
			submitText();
			break;
		}

		default:
			break;
	}
	}
}
