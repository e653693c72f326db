/*
 * Describes one sub test: its name, title and description, its questions, and the type categories
 * its answers can lead to, stored in the outcomes field. SubTestState counts answers under the
 * positions of the outcomes array, which is why category-id lookups can return either the category
 * itself or its position.
 */
package dk.obmenex.TypeIndicator.Data;

public class SubTest {
    private final String name;
    private final String description;
    private final String title;
    private final Question[] questions;
    private final TypeCategory[] outcomes;
    private final int id;

    public SubTest(String name, String description, String title, Question[] questions, TypeCategory[] outcomes, int id){
        this.name = name;
        this.description = description;
        this.title = title;
        this.questions = questions;
        this.outcomes = outcomes;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Question[] getQuestions() {
        return this.questions;
    }

    public TypeCategory[] getTypeCategories(){
        return this.outcomes;
    }

    public int getId(){
        return id;
    }

    /**
     * Linear search that returns the first question with the given id, or null if none has it.
     */
    public Question getQuestionById(int id) {
        for(Question question : questions) {
            if(question.getId() == id)
                return question;
        }
        return null;
    }

    /**
     * Returns the first index whose category id matches, or null when none matches.
     */
    public Integer getTypeCategoryPositionByCategoryId(String categoryId){
        for(int i=0;i < outcomes.length;i++){
            if(outcomes[i].getCategoryId().equals(categoryId))
                return i;
        }
        return null;
    }

    /**
     * Reuses the position lookup, so both methods agree on which entry matches when category ids
     * repeat.
     */
    public TypeCategory getTypeCategoryByCategoryId(String categoryId){
        Integer pos = getTypeCategoryPositionByCategoryId(categoryId);
        if(pos == null){
            return null;
        }
        return outcomes[pos];
    }

    public String getTitle() {
        return title;
    }
}
