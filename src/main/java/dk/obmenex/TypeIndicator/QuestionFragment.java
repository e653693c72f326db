/*
 * Displays the answer options of one question and reports the tapped one to the hosting
 * PersonTypeTestActivity. The question state and its position come from the fragment arguments.
 * The answers are looked up in DataLoader by sub-test id and question id, and an answer already
 * chosen is shown checked. A click sends a new QuestionState with that answer's outcome for the
 * stored position.
 */
package dk.obmenex.TypeIndicator;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dk.obmenex.TypeIndicator.Data.Answer;
import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.Question;
import dk.obmenex.TypeIndicator.DataState.QuestionState;

import java.util.ArrayList;

public class QuestionFragment extends Fragment implements View.OnClickListener {

    private QuestionState mQuestionState;
    private int mQuestionPosition;
    /**
     * Holds the answer views of the current layout; index i shows the answer at position i.
     */
    private ArrayList<CheckedTextView> checkedTextViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.question_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)    {
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); // enable the app Icon as up button on top left

        // These arguments are set by PersonTypeTestActivity.showQuestionStateInFragment.
        mQuestionState = (QuestionState) getArguments().getSerializable("questionState");
        mQuestionPosition = getArguments().getInt("questionPosition");

        DataLoader dataLoader = DataLoader.getInstance();
        Question question = dataLoader.getSubTestById(mQuestionState.getSubTestId())
                .getQuestionById(mQuestionState.getQuestionId());
        CheckedTextView answer0 = view.findViewById(R.id.answer0);
        CheckedTextView answer1 = view.findViewById(R.id.answer1);
        // A view made again for the same fragment replaces the old views.
        checkedTextViews.clear();
        checkedTextViews.add(answer0);
        checkedTextViews.add(answer1);

        TextView orTV = view.findViewById(R.id.textView3);
        String orText = "<i>" + getText(R.string.or)+"</i>";
        orTV.setText(Html.fromHtml(orText));

        // Answer i is bound to view i, and the layout provides two views.
        for (int i=0; i<question.getAnswers().length; i++){
            CheckedTextView checkedTextView = checkedTextViews.get(i);
            Answer answer = question.getAnswerByPosition(i);
            checkedTextView.setText(answer.getText());
            // The outcome string kept as the tag is read back in onClick.
            checkedTextView.setTag(answer.getOutcome());
            checkedTextView.setOnClickListener(this);
            checkedTextView.setClickable(true);
            // A null outcome means the question is unanswered, so no view is checked.
            if (mQuestionState.getOutcome() != null && mQuestionState.getOutcome().equals(answer.getOutcome())){
                checkedTextView.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clicked view ends up checked, so the pair behaves like a single choice.
        for (CheckedTextView checkedTextView : checkedTextViews) {
            checkedTextView.setChecked(v.getId()==checkedTextView.getId());
        }
        PersonTypeTestActivity personTypeTestActivity = (PersonTypeTestActivity) getActivity();
        // getActivity() is null when the fragment is detached; the click then only changes the
        // check marks.
        if (personTypeTestActivity != null){
            // the tag holds the outcome of the chosen answer
            personTypeTestActivity.updateQuestionState(new QuestionState(mQuestionState.getSubTestId(), mQuestionState.getQuestionId(), (String)v.getTag()), mQuestionPosition);
        }
    }



}
