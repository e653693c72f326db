/*
 * Immutable pair of an answer's display text and the outcome string that choosing it records.
 */
package dk.obmenex.TypeIndicator.Data;

public class Answer {
    private final String text;
    private final String outcome;

    public Answer(String text, String outcome) {
        this.text = text;
        this.outcome = outcome;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getText() {
        return text;
    }
}
