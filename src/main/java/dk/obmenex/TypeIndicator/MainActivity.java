/*
 * Offers three buttons that open the test, the saved tests and the person types. For the test
 * button, StartEndTestDialog.startTestDialogIntent may return an intent, which is started for a
 * result. onActivityResult then begins the test only when that dialog answers under the same
 * request code with RESULT_OK. When no intent comes back, the test begins at once.
 */
package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dk.obmenex.TypeIndicator.DataState.TestState;

/**
 * The launcher: a menu to take the test, see the saved tests or read about the person types.
 */
public class MainActivity extends TypeIndicatorActivity implements View.OnClickListener {
    /**
     * Request code that ties a returned result to the start dialog; a result under another code,
     * or one other than RESULT_OK, starts nothing.
     */
    private static final int START_TEST_DIALOG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        findViewById(R.id.test_button).setOnClickListener(this);
        findViewById(R.id.saved_tests_button).setOnClickListener(this);
        findViewById(R.id.person_types_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_button:
                // The start dialog is skipped once the user has opted out of it.
                Intent intent = StartEndTestDialog.startTestDialogIntent(this);
                if (intent == null) {
                    startTest();
                } else {
                    startActivityForResult(intent, START_TEST_DIALOG);
                }
                break;
            case R.id.saved_tests_button:
                startActivity(new Intent(this, SavedTestsActivity.class));
                break;
            case R.id.person_types_button:
                startActivity(new Intent(this, PersonTypesListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_TEST_DIALOG && resultCode == RESULT_OK) {
            startTest();
        }
    }

    private void startTest() {
        Intent intent = new Intent(this, PersonTypeTestActivity.class);
        // Every start hands PersonTypeTestActivity a new, empty TestState under the key
        // "testState".
        intent.putExtra("testState", new TestState());
        startActivity(intent);
    }
}
