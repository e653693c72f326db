/*
 * Runs a multi-question test whose progress lives in a TestState, taken on first creation from the
 * temp file if one can be read, else from the launching intent, and on recreation from the saved
 * bundle. Each question is shown by replacing a QuestionFragment in one slot. The fragment reports
 * the chosen answer through updateQuestionState, which asks TestState for the next question. When
 * there is none, it stores the finished test, deletes the temp file and moves on to the result
 * screen. The back and forward buttons move the current position, onPause writes the unfinished
 * state to disk, and analytics events record completion or the progress when the user leaves.
 */
package dk.obmenex.TypeIndicator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import dk.obmenex.TypeIndicator.DataState.ObjectIO;
import dk.obmenex.TypeIndicator.DataState.QuestionState;
import dk.obmenex.TypeIndicator.DataState.SavedTests;
import dk.obmenex.TypeIndicator.DataState.TestState;

import java.io.IOException;
import java.util.Date;

public class PersonTypeTestActivity extends TypeIndicatorActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult, both for the real end dialog and for the direct
     * call made when no dialog intent is returned.
     */
    private static int END_TEST_DIALOG = 1;
    /**
     * Name of the file that onPause writes to, that onCreate reads on a fresh start, and that is
     * deleted once the test is finished.
     */
    public static final String tempDataFileName = "krifaAppTemp.dat";
    private static final String TAG = "PersonTypeTestActivity";
    /**
     * Progress in whole percent, set by each showQuestionStateInFragment call; it stays null until
     * a question has been shown, and logLeavingPercentage sends nothing while it is null.
     */
    private Long percent;
    /**
     * Set to null once the test is finished, which makes later answer clicks and onPause writes do
     * nothing.
     */
    private TestState mTestState = null;
    /**
     * Enter animation for the next fragment replacement; it stays 0 until a navigation method sets
     * it, and the exit animation is derived from it.
     */
    private int nextTransition;
    /**
     * Id returned by SavedTests.addTest for the finished test; it stays null if saving throws.
     */
    private Integer mTestId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persontype_test_activity);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true); // enable the app Icon as up button on top left

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.forward_button).setOnClickListener(this);
        TextView chooseAnswerTV = findViewById(R.id.choose_answer_textview);
        String chooseAnswerText = "<i>" + getText(R.string.choose_answer)+"</i>";
        chooseAnswerTV.setText(Html.fromHtml(chooseAnswerText));

        // On a first creation the temp file wins over the intent extra, so an unfinished test is
        // resumed even if a new one was passed in.
        if (savedInstanceState == null) {
            // try to load unfinished test
            try{
                // Any exception while reading is caught and treated as no saved test, so the code
                // falls back to the intent.
                mTestState = (TestState) ObjectIO.readObjectFromFile(tempDataFileName);
            }catch (Exception e){
                e.printStackTrace();
                mTestState = null;
            }
            if (mTestState != null){
                Log.d(TAG, "Read test state from disk");
                // Continue unfinished test (no animation)
                showQuestionStateInFragment(mTestState.getQuestionStateByPosition(mTestState.getCurrentQuestionPosition()));
            }
            else{
                Log.d(TAG, "Got test state from intent");
                // start fresh test with animation
                mTestState = (TestState) getIntent().getSerializableExtra("testState");
                // Requires the launching intent to carry a TestState under "testState".
                showQuestionStateInFragment(mTestState.getNextQuestion());
            }
        } else {
            // We're being restored. Remove the stale fragment before we reinstate it.
            Fragment prevFrag = getSupportFragmentManager().findFragmentById(R.id.persontypes_test_fragment_slot);
            if (prevFrag != null){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(prevFrag);
                ft.commit();
            }
            // On recreation the bundle copy is used rather than the temp file, and the current
            // position is shown again. A finished test has none; its end dialog brings the result.
            mTestState = (TestState) savedInstanceState.getSerializable("testState");
            if (mTestState != null) {
                showQuestionStateInFragment(mTestState.getQuestionStateByPosition(mTestState.getCurrentQuestionPosition()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate)  {
        super.onSaveInstanceState(outstate);
        // After the test is finished this stores null, so the restore branch in onCreate shows
        // nothing.
        outstate.putSerializable("testState",mTestState);
        if (mTestId != null){// we have finish the test and should display it when back in App
            outstate.putInt("testId", mTestId);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Save unfinished test (if any) to disk.
        if (mTestState != null){
            try{
                // A failed write is only logged; the state stays in memory but will not be resumed
                // from disk.
                ObjectIO.writeObjectToFile(mTestState, tempDataFileName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.persontype_test, menu);
        return true;
    }

    /**
     * Discards all answers by starting a new TestState; the temp file is overwritten with it on
     * the next onPause.
     */
    public void restartTest(){
        mTestState = new TestState();
        nextTransition = R.anim.slide_in_left;
        showQuestionStateInFragment(mTestState.getNextQuestion());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == END_TEST_DIALOG) { // After the end dialog, show the result of the finished test
            Intent intent = new Intent(this, TestResultActivity.class);
            // The id is -1 if the result carries no "testId" extra.
            int testId = data.getIntExtra("testId", -1);
            Log.d(TAG, "Launching activity to display test " + testId);
            intent.putExtra("testId", testId);
            startActivity(intent);
            // Finishes this activity so that going back from the result screen does not return to
            // the completed test.
            this.finish();
        }
    }

    /*
    Changes the QuestionState of a given question in mTestState, and changes the question fragment.
     */
    public void updateQuestionState(QuestionState questionState, int questionPosition) {
        // An answer click that arrives after the test has ended is ignored.
        if (mTestState == null) {
            Log.d(TAG, "Test is finished");
        } else {
            // Checked before the update, because the update fills in the outcome. Changing an
            // earlier answer after going back only stores it and does not advance; only a first
            // answer moves on.
            boolean newAnswer = mTestState.getQuestionOutcome(questionPosition) == null;
            mTestState.updateQuestionState(questionState, questionPosition);
            if (newAnswer) { // only respond on new answer
                QuestionState nextQuestionState = mTestState.getNextQuestion();
                if (nextQuestionState == null) { // END OF THE TEST
                    // The finish time is set before saving so that the stored copy carries it.
                    mTestState.setTestFinishedTime(new Date());
                    try{
                        mTestId = SavedTests.addTest(mTestState);
                    }catch (IOException e ){
                        e.printStackTrace();
                    }
                    try{
                        // Deleting the temp file keeps the next launch from resuming a test that
                        // is already finished.
                        ObjectIO.deleteFile(tempDataFileName);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Clearing the state stops onPause from writing the finished test back to
                    // disk.
                    mTestState = null;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Analysis_completed", true);
                    FirebaseAnalytics.getInstance(this).logEvent("user", bundle);

                    // When no dialog intent is returned, the dialog step is skipped by calling
                    // onActivityResult directly with an intent that carries the test id, as the
                    // dialog's result would.
                    Intent intent = StartEndTestDialog.endTestDialogIntent(this, mTestId);
                    if (intent == null){
                        Intent pseudoDialogIntent = new Intent();
                        pseudoDialogIntent.putExtra("testId", mTestId);
                        onActivityResult(END_TEST_DIALOG, Activity.RESULT_OK, pseudoDialogIntent);
                    }else{
                        startActivityForResult(intent, END_TEST_DIALOG);
                    }
                } else {
                    nextTransition = R.anim.slide_in_right;
                    showQuestionStateInFragment(nextQuestionState);
                }
            }
        }
    }


    /*
    Displays the given questionState in a QuestionFragment.
     */
    public void showQuestionStateInFragment(QuestionState questionState) {
        // Check that questionState is not null
        if (questionState == null) {
            // A null question state leaves the screen unchanged.
            Log.d(TAG, "No question state given to showQuestionStateInFragment()");
            return;
        }

        Button backButton = findViewById(R.id.back_button);
        Button forwardButton = findViewById(R.id.forward_button);
        // The back button is hidden on the first position and the forward button on the last.
        if (mTestState.getCurrentQuestionPosition() == 0){
            backButton.setVisibility(View.INVISIBLE);
        } else{
            backButton.setVisibility(View.VISIBLE);
        }
        if (mTestState.getCurrentQuestionPosition() == mTestState.getLastQuestionPosition()){
            forwardButton.setVisibility(View.INVISIBLE);

        } else{
            forwardButton.setVisibility(View.VISIBLE);
        }

        // setting up progress bar
        int totQuestion = mTestState.getMaximumPossibleNumberOfQuestion() + 1;
        int currentQuestion = mTestState.getCurrentQuestionPosition() + 1;
        Log.d(TAG, "Showing question " + currentQuestion + " out of " + (totQuestion-1));
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(totQuestion);
        progressBar.setProgress(currentQuestion);

        // 100L makes the arithmetic long, and the division truncates toward zero.
        percent = currentQuestion * 100L / totQuestion;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        QuestionFragment questionFragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("questionState", questionState);
        // The position is passed along so that the fragment reports its answer for this exact slot
        // in updateQuestionState.
        args.putInt("questionPosition", mTestState.getCurrentQuestionPosition());
        questionFragment.setArguments(args);


        int exitTransition;
        // Moving forward slides the old page out to the left; any other value, including 0 or
        // slide_in_left, slides it out to the right.
        if (nextTransition==R.anim.slide_in_right) { exitTransition = R.anim.slide_out_left; }
        else {exitTransition = R.anim.slide_out_right; }
        ft.setCustomAnimations(nextTransition, exitTransition);
        ft.replace(R.id.persontypes_test_fragment_slot, questionFragment);
        ft.commit();
    }

    @Override
    protected void onUserLeaveHint(){
        // Called when the user leaves the activity on their own, for example with Home, so the
        // abandoned progress is logged.
        logLeavingPercentage();

        super.onUserLeaveHint();
    }

    @Override
    public void homeClicked() {
        logLeavingPercentage();

        super.homeClicked();
    }

    private void logLeavingPercentage() {
        if (percent != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("Analysis_aborted", percent);
            FirebaseAnalytics.getInstance(this).logEvent("user", bundle);
            Log.d(TAG, "Test canceled with progress at " + percent);
        }
    }

    public void backButtonClicked(){
        // At position 0, going back closes the activity; onPause still saves the unfinished test.
        if (mTestState.getCurrentQuestionPosition()>0) {
            mTestState.setCurrentQuestionPosition(mTestState.getCurrentQuestionPosition() - 1);
            nextTransition = R.anim.slide_in_left;
            showQuestionStateInFragment(mTestState.getQuestionStateByPosition(mTestState.getCurrentQuestionPosition()));
        }else{
         // going back past the first question
            this.finish();
        }
    }

    public void forwardButtonClicked(){
        // There is no bound check here; showQuestionStateInFragment hides the forward button at
        // the last position.
        mTestState.setCurrentQuestionPosition(mTestState.getCurrentQuestionPosition() + 1);
        nextTransition = R.anim.slide_in_right;
        showQuestionStateInFragment(mTestState.getQuestionStateByPosition(mTestState.getCurrentQuestionPosition()));
    }

    @Override
    public void onClick(View v) {
        // The two ids are distinct, so at most one handler runs per click.
        if (v.getId()==R.id.back_button) {
            backButtonClicked();
        }
        if (v.getId()==R.id.forward_button) {
            forwardButtonClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key steps to the previous question instead of leaving, and leaves only
        // from the first question.
        backButtonClicked();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the restart item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.restart_test_menu_item:
                restartTest();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
