/*
 * Tests TestState and SubTestState with answers built in code rather than by taps. answered runs a
 * whole test: it takes each question getNextQuestion hands out and answers it with the wanted
 * type's letter at that question's sub test id, until getNextQuestion returns null. scored builds
 * one sub test state from a list of outcomes. The tests cover scoring, early stopping, the pending
 * question, the result type and the share URL.
 */
package dk.obmenex.TypeIndicator.DataState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TestStateTest {

    /**
     * Answers each question that the test hands out with the letter of type for its sub test, and
     * marks it finished.
     */
    public static TestState answered(String type) {
        TestState testState = new TestState();
        QuestionState next;
        while ((next = testState.getNextQuestion()) != null) {
            // The sub test id indexes the type string, so the letters must come in sub test order,
            // as ISTP does for sub tests 0 to 3.
            String outcome = String.valueOf(type.charAt(next.getSubTestId()));
            // Answers at the position of the question just handed out, so the next round gets a
            // new question.
            testState.updateQuestionState(new QuestionState(next.getSubTestId(), next.getQuestionId(), outcome), testState.getLastQuestionPosition());
        }
        testState.setTestFinishedTime(new Date());
        return testState;
    }

    private static SubTestState scored(String... outcomes) {
        // Outcomes are recorded for sub test 0 with question ids 0, 1, 2 and so on; a null outcome
        // makes a question that is asked but not answered.
        SubTestState state = new SubTestState(0);
        for (int i = 0; i < outcomes.length; i++) {
            state.addQuestionState(new QuestionState(0, i, outcomes[i]));
        }
        return state;
    }

    @Test
    public void subTestScoresAndStopsEarly() {
        SubTestState settled = scored("I", "I", "I", "I");
        assertArrayEquals(new Integer[]{0, 4}, settled.getResult());
        assertEquals("I", settled.getResultCategoryId());
        // A lead of four settles the sub test, so no questions remain.
        assertEquals(0, settled.calculateRemainingQuestions());

        // 4 - 1.2 * 1 is short of the lead of 4, so the last question is still asked.
        SubTestState open = scored("E", "I", "I", "I", "I");
        assertEquals(1, open.calculateRemainingQuestions());

        // A pending question counts as asked but scores nothing; a tie goes to the first category.
        SubTestState tied = scored("I", "E", null);
        assertArrayEquals(new Integer[]{1, 1}, tied.getResult());
        assertEquals("E", tied.getResultCategoryId());
        assertEquals(3, tied.calculateRemainingQuestions());
    }

    @Test
    public void nextQuestionRepeatsThePendingOneAndEndsWithNull() {
        TestState testState = new TestState();
        QuestionState first = testState.getNextQuestion();
        assertEquals(0, first.getQuestionId());
        // Until it is answered, the same QuestionState object comes back and the position stays at
        // 0.
        assertSame(first, testState.getNextQuestion());
        assertEquals(0, testState.getLastQuestionPosition());

        TestState done = answered("ISTP");
        assertNull(done.getNextQuestion());
        // Four questions settle each of the four sub tests, so sixteen questions end at position
        // 15.
        assertEquals(15, done.getLastQuestionPosition());
    }

    @Test
    public void resultIsTheTypeOfTheWinningLetters() {
        assertEquals("ISTP", answered("ISTP").getResult().getName());
    }

    @Test
    public void shareUrlHasTheLettersThenEachSubTestsScores() {
        // The path holds the type in lower case; the query gives each sub test's two category
        // scores by letter, 4 against 0 when all four answers share a letter.
        assertEquals("http://typeindicator.example/type/enfj?e=4&i=0&s=0&n=4&t=0&f=4&j=4&p=0",
                answered("ENFJ").getShareUrl(RuntimeEnvironment.getApplication()));
    }
}
