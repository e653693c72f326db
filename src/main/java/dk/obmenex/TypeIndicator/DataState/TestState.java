/*
 * Records a whole test run as an ordered list of QuestionState entries, together with start and
 * finish times and the current position, and is Serializable so SavedTests can store it.
 * Per-sub-test progress is never stored: getSubTestStates rebuilds the SubTestState objects from
 * the list each time, and the result, remaining counts and share URL all come from that rebuild.
 * getNextQuestion returns a pending question if there is one; otherwise it picks a sub test at
 * random, weighted by remaining questions, and appends a new unanswered entry.
 */
package dk.obmenex.TypeIndicator.DataState;

import android.content.Context;
import android.util.SparseArray;

import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.PersonType;
import dk.obmenex.TypeIndicator.Data.SubTest;
import dk.obmenex.TypeIndicator.R;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class TestState implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer currentQuestionPosition = null;
    private Date testStartedTime = null;
    private Date testFinishedTime = null;
    /**
     * Entries are kept in the order asked; a null outcome marks a question that was shown but not
     * yet answered.
     */
    private Vector<QuestionState> questionStates = new Vector<>();

    /**
     * Adds the entries held to what each sub test still reports as remaining, so this maximum can
     * shrink when a sub test stops early.
     */
    public int getMaximumPossibleNumberOfQuestion() {
        return questionStates.size() + getTotalRemainingQuestions(getSubTestStates());
    }

    /**
     * Vector.set throws for a position not already in the list, so this only replaces existing
     * entries, for example to record a chosen outcome.
     */
    public void updateQuestionState(QuestionState questionState, int position){
        questionStates.set(position, questionState);
    }

    public String getQuestionOutcome(int position) {
        return questionStates.get(position).getOutcome();
    }

    /**
     * Reads sub tests with get(i) for i from 0, so it relies on sub test ids running from 0 to
     * size - 1, and that id order sets the order of the joined category ids. Returns null when no
     * person type has the joined name.
     */
    public PersonType getResult(){
        SparseArray<SubTestState> subTestStates = getSubTestStates();
        String typeName = "";
        for(int i=0;i<subTestStates.size();i++){
            SubTestState subTestState = subTestStates.get(i);
            typeName += subTestState.getResultCategoryId();
        }

        return DataLoader.getInstance().getPersonTypeByName(typeName);
    }

    /**
     * Creates an empty state for every sub test first, so sub tests with no answers still appear;
     * each entry is then routed to its sub test by id.
     */
    public SparseArray<SubTestState> getSubTestStates(){
        SparseArray<SubTestState> subTestStates = new SparseArray<>();
        for(SubTest subTest : DataLoader.getInstance().getSubTests()){
            subTestStates.put(subTest.getId(),new SubTestState(subTest.getId()));
        }
        for(QuestionState questionState : questionStates){
            SubTestState subTestState = subTestStates.get(questionState.getSubTestId());
            subTestState.addQuestionState(questionState);
        }

        return subTestStates;
    }

    /**
     * Appends the lowercased result ids to the share_url string, then a query with two scores per
     * sub test keyed by letters of the lowercased sub test name. For example, a name "energy" with
     * scores [5,2] adds e=5&n=2. Only positions 0 and 1 are read, so each sub test needs at least
     * two categories and a name of at least two characters.
     */
    public String getShareUrl(Context context) {
        StringBuilder url = new StringBuilder(context.getString(R.string.share_url));
        SparseArray<SubTestState> states = getSubTestStates();
        for(int i = 0; i < states.size(); i++) {
            SubTestState state = states.get(i);
            url.append(state.getResultCategoryId().toLowerCase());
        }

        url.append("?");
        DataLoader loader = DataLoader.getInstance();
        boolean firstTest=true;
        for(int i=0; i < states.size(); i++) {
            SubTestState state = states.get(i);
            SubTest subTest = loader.getSubTestById(state.getSubTestId());
            Integer[] scores = state.getResult();
            String subTestName = subTest.getName().toLowerCase();
            for(int scoreId = 0; scoreId < 2; scoreId++) {
                if(!firstTest)
                    url.append('&');
                else
                    firstTest = false;
                url.append(subTestName.charAt(scoreId)).append('=').append(scores[scoreId]);
            }
        }
        return url.toString();
    }

    public TestState() {
        this.setTestStartedTime(new Date());
    }

    public int getTotalRemainingQuestions(SparseArray<SubTestState> subTestStates) {
        int remainingQuestions = 0;
        for (int i = 0; i < subTestStates.size(); i++) {
            SubTestState subTestState = subTestStates.valueAt(i);
            remainingQuestions += subTestState.calculateRemainingQuestions();
        }
        return remainingQuestions;
    }

    public QuestionState getNextQuestion() {
        // An unanswered last entry is returned again instead of adding a new one, so repeated
        // calls without an answer do not grow the list.
        if(!questionStates.isEmpty() && questionStates.lastElement().getOutcome() == null) {
            return questionStates.lastElement();
        }
        SparseArray<SubTestState> subTestStates = getSubTestStates();
        int totalRemainingQuestions = getTotalRemainingQuestions(subTestStates);
        if(totalRemainingQuestions == 0) {
            return null;
        }
        // Picks a sub test at random, weighted by how many questions it has left
        int randomQuestionNr = new Random().nextInt(totalRemainingQuestions);
        for(int i=0;i < subTestStates.size(); i++) {
            SubTestState subTestState = subTestStates.valueAt(i);
            int remainingQuestions = subTestState.calculateRemainingQuestions();

            if(randomQuestionNr < remainingQuestions) {
                QuestionState questionState = subTestState.getNextQuestionState();
                questionStates.add(questionState);
                // The newly added entry becomes the current question, at the last index.
                setCurrentQuestionPosition(questionStates.size()-1);
                return questionState;
            }
            randomQuestionNr -= remainingQuestions;
        }
        return null;
    }

    public Integer getCurrentQuestionPosition() {
        return currentQuestionPosition;
    }

    public void setCurrentQuestionPosition(Integer currentQuestionPosition) {
        this.currentQuestionPosition = currentQuestionPosition;
    }

    /**
     * Returns null instead of throwing for a null or out-of-range position.
     */
    public QuestionState getQuestionStateByPosition(Integer position) {
        if (position == null || position < 0 || position >= questionStates.size()) {
            return null;
        }
        return questionStates.get(position);
    }

    public Date getTestStartedTime() {
        return testStartedTime;
    }

    public void setTestStartedTime(Date testStartedTime) {
        this.testStartedTime = testStartedTime;
    }

    public Date getTestFinishedTime() {
        return testFinishedTime;
    }

    public void setTestFinishedTime(Date testFinishedTime) {
        this.testFinishedTime = testFinishedTime;
    }

    /**
     * Returns -1 when no question has been asked yet.
     */
    public int getLastQuestionPosition() {
        return this.questionStates.size() -1;
    }
}
