/*
 * Serializable record of one asked question: the sub test id, the question id, and the outcome of
 * the chosen answer. The outcome is null while the question is still unanswered, and TestState
 * uses that null to detect a pending question.
 */
package dk.obmenex.TypeIndicator.DataState;

import java.io.Serializable;

public class QuestionState implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mOutcome;
    private final int mQuestionId;
    private final int mSubTestId;

    public QuestionState(int subTestId, int questionId, String outcome) {
        this.mQuestionId = questionId;
        this.mSubTestId = subTestId;
        this.mOutcome = outcome;
    }

    public int getQuestionId(){
        return mQuestionId;
    }

    public int getSubTestId() {
        return mSubTestId;
    }

    public String getOutcome() {
        return mOutcome;
    }
}
