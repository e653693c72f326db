/*
 * Rebuilds the progress of one sub test from its questions and turns it into a result. Each
 * answer's outcome becomes the position of the matching category in the sub test's outcomes.
 * getResult counts answers per position, and the most counted position gives the result category
 * id. calculateRemainingQuestions stops a sub test early once one category clearly leads, and
 * otherwise reports how many questions are left. All lookups go through DataLoader's shared
 * instance, which must have loaded before any method here is called.
 */
package dk.obmenex.TypeIndicator.DataState;

import android.util.Log;
import android.util.SparseArray;

import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.TypeCategory;

import java.util.Arrays;

public class SubTestState {
    private int mSubTestId;
    /**
     * Maps a question id to the chosen category position, or to null when the question is
     * unanswered or its outcome matches no category.
     */
    private SparseArray<Integer> questionStates = new SparseArray<>();
    private static final String TAG = "SubTestState";

    public SubTestState(int subTestId) {
        this.setSubTestId(subTestId);
    }



    /**
     * Adding a question id a second time replaces its earlier entry, so each question is counted
     * only once.
     */
    public void addQuestionState(QuestionState questionState) {
        Integer category = DataLoader.getInstance().getSubTestById(mSubTestId).getTypeCategoryPositionByCategoryId(questionState.getOutcome());
        questionStates.put(questionState.getQuestionId(), category);     //Adds question and selected answer.
    }

    public String getResultCategoryId() {
        int position = getHighestOccurrenceResult(getResult());
        TypeCategory typeCategory = DataLoader.getInstance().getSubTestById(mSubTestId).getTypeCategories()[position];
        return typeCategory.getCategoryId();
    }

    /**
     * Ties go to the lowest position because only a strictly greater count replaces best; with
     * counts [3,3] position 0 wins, and an empty array returns 0.
     */
    private int getHighestOccurrenceResult(Integer[] result) {
        int best = 0;
        for (int i = 0; i < result.length; i++) {
            if (result[i] > result[best]) {
                best = i;
            }
        }
        return best;
    }

    public Integer[] getResult() {  //gives number of occurrences for each type category based on questionStates
        Integer[] result = new Integer[DataLoader.getInstance().getSubTestById(mSubTestId).getTypeCategories().length];
        Arrays.fill(result, 0);
        // Null entries are skipped, so pending or unmatched questions add nothing to any count.
        for (int i = 0; i < questionStates.size(); i++) {
            Integer category = questionStates.valueAt(i);
            if (category != null) {
                result[category] += 1; //if elements of category are occuring in questions (in this type category)
            }
        }
        return result;
    }
    /**
     * Returns 0 as soon as the leading count exceeds any other count times 1.2 by at least 4. For
     * example, counts [6,1] give 6 - 1.2 = 4.8, so the sub test stops, while [6,2] give 3.6 and
     * questions continue. Otherwise it returns the total number of questions minus the entries
     * held, pending ones included.
     */
    public int calculateRemainingQuestions(){
        Integer[] result = getResult();
        int highestPosition = getHighestOccurrenceResult(result);
        final double highEnoughScore = 1.2;
        final int questionsRemainingLimit = 4;
        for (int i = 0; i < result.length; i++) {
            if (i != highestPosition) {
                if (result[highestPosition] - result[i]*highEnoughScore >= questionsRemainingLimit) {
                    Log.d(TAG, "Stopped asking questions in sub test because of high certainty");
                    return 0;
                }
            }
        }
        return DataLoader.getInstance().getSubTestById(getSubTestId()).getQuestions().length - questionStates.size();
    }

    /**
     * The next question id is the number of entries already held, so questions are taken in the
     * order 0, 1, 2 and so on; the outcome starts as null to mark it pending.
     */
    public QuestionState getNextQuestionState() {
        int questionID = questionStates.size();
        return new QuestionState(getSubTestId(), questionID, null);
    }

    public int getSubTestId() {
        return mSubTestId;
    }

    public void setSubTestId(int subTestId) {
        this.mSubTestId = subTestId;
    }
}
