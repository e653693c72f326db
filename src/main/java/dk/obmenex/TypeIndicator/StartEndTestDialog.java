/*
 * Dialog-style activity shown at the start or end of a test, with a "don't show again" checkbox.
 * The static helpers return a launch intent, or null once the matching preference has been turned
 * off, so callers must check for null before starting it. The result is RESULT_OK only for the OK
 * button, and the result intent carries back any testId it was given.
 */
package dk.obmenex.TypeIndicator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class StartEndTestDialog extends Activity implements View.OnClickListener {

	/**
	 * Both flags live in the private "dialog" preferences file and default to true, so each dialog
	 * shows until the user opts out.
	 */
	private static SharedPreferences getPrefs(Activity context)
	{
		return context.getSharedPreferences("dialog", Context.MODE_PRIVATE);
	}

	static Intent startTestDialogIntent(Activity context)
	{
		SharedPreferences prefs = getPrefs(context);
		if(prefs.getBoolean("showStart", true)) {
			Intent intent = new Intent(context, StartEndTestDialog.class);
			intent.putExtra("start_of_test",true);
			return intent;
		} else
			return null;
	}

	static Intent endTestDialogIntent(Activity context, int testid)
	{
		SharedPreferences prefs = getPrefs(context);
		if(prefs.getBoolean("showEnd", true)) {
			Intent intent = new Intent(context, StartEndTestDialog.class);
			intent.putExtra("start_of_test",false);
			intent.putExtra("testId", testid);
			return intent;
		} else
			return null;
	}

	private boolean startOfTest;
	private Integer testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets touches outside the dialog window reach the windows behind instead of being
		// swallowed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// receive touches outside the dialog so they can dismiss it
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.startenddialog);

		Intent intent = getIntent();
		startOfTest = intent.getBooleanExtra("start_of_test", true);
		// Stays null when no testId extra was sent, as for the start dialog, so no testId is put
		// in the result.
		testId = null;
		if(intent.hasExtra("testId"))
			testId = intent.getIntExtra("testId", -1);

		TextView title = findViewById(R.id.title);
		TextView text = findViewById(R.id.text);

		if (startOfTest) {
			title.setText(R.string.start_test_dialog_title);
			text.setText(R.string.start_test_text);
		} else {
			title.setText(R.string.end_test_dialog_title);
			text.setText(R.string.end_test_text);
		}
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An outside touch counts as a dismissal, the same as Back.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			onOKClicked(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		onOKClicked(false);
	}

	public void onOKClicked(boolean successfully) {
		boolean dontShowChecked = ((CheckBox) findViewById(R.id.dont_show_again)).isChecked();
		// The checkbox only counts on OK; dismissing by Back or by an outside touch leaves the
		// preference unchanged even when it is checked.
		if (dontShowChecked && successfully) {
			SharedPreferences prefs = getPrefs(this);
			if (startOfTest)
				prefs.edit().putBoolean("showStart", false).commit();
			else
				prefs.edit().putBoolean("showEnd", false).commit();
		}
		Intent intent = new Intent();
		if(testId != null) {
			intent.putExtra("testId", testId);
		}
		setResult(successfully?RESULT_OK:RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// check clicked button
		switch (v.getId()) {
			case R.id.ok: onOKClicked(true); break;
		}
	}
}
