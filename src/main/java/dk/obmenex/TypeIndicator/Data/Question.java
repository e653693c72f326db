/*
 * One question of a sub test, identified by id, with the answers it offers in display order.
 */
package dk.obmenex.TypeIndicator.Data;

public class Question {
    private final int id;
    private final Answer[] answers;

    public Question(int id, Answer[] answers){
        this.id=id;
        this.answers = answers;
    }

    public Answer[] getAnswers() {
        return this.answers;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for any position outside 0 to answers.length - 1 instead of throwing.
     */
    public Answer getAnswerByPosition(int position){
        if(position > -1 && position < answers.length)
            return answers[position];
        return null;
    }
}
