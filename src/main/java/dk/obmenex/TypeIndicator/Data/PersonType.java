/*
 * Holds one personality type read from the data file: its name, header, long and short
 * descriptions, and related professions. getPersonTypeImage maps the name to a drawable resource
 * id. getCategoryIdForSubtest finds which of a sub test's categories occurs in the name. TestState
 * builds a type name by joining each sub test's winning category id and looks the type up by that
 * name through DataLoader.
 */
package dk.obmenex.TypeIndicator.Data;

import dk.obmenex.TypeIndicator.R;

public class PersonType {
    private final String name;
    private final String description_text;
    private final String description_header;
    private final String short_description;
    private final Profession[] professions;

    public PersonType(String name, String description_text, String description_header, String short_description, Profession[] professions){
        this.name = name;
        this.description_text = description_text;
        this.description_header = description_header;
        this.short_description = short_description;
        this.professions = professions;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description_text;
    }

    public String getShortDescription() {
        return short_description;
    }

    public Profession[] getProfessions() {
        return this.professions;
    }

    public String getDescriptionHeader() {
        return description_header;
    }

    /**
     * Compares the name exactly against sixteen fixed four-letter names; any other name, including
     * a lowercase one, returns -1, so callers must check for -1 before using the result as a
     * resource id.
     */
    public int getPersonTypeImage() {
        if (this.name.equals("ENFJ")) {
            return R.drawable.enfj;
        } else if (this.name.equals("ENFP")) {
            return R.drawable.enfp;
        } else if (this.name.equals("ENTJ")) {
            return R.drawable.entj;
        } else if (this.name.equals("ENTP")) {
            return R.drawable.entp;
        } else if (this.name.equals("ESFJ")) {
            return R.drawable.esfj;
        } else if (this.name.equals("ESFP")) {
            return R.drawable.esfp;
        } else if (this.name.equals("ESTJ")) {
            return R.drawable.estj;
        } else if (this.name.equals("ESTP")) {
            return R.drawable.estp;
        } else if (this.name.equals("INFJ")) {
            return R.drawable.infj;
        } else if (this.name.equals("INFP")) {
            return R.drawable.infp;
        } else if (this.name.equals("INTJ")) {
            return R.drawable.intj;
        } else if (this.name.equals("INTP")) {
            return R.drawable.intp;
        } else if (this.name.equals("ISFJ")) {
            return R.drawable.isfj;
        } else if (this.name.equals("ISFP")) {
            return R.drawable.isfp;
        } else if (this.name.equals("ISTJ")) {
            return R.drawable.istj;
        } else if (this.name.equals("ISTP")) {
            return R.drawable.istp;
        } else {
            return -1;
        }
    }

    public String getCategoryIdForSubtest (SubTest subtest) {
        String category_id = null;
        TypeCategory[] typeCategories = subtest.getTypeCategories();
        for (TypeCategory typecat : typeCategories) {
            if (this.getName().contains(typecat.getCategoryId())) {
                category_id = typecat.getCategoryId();
                break;
            }
        }
        return category_id;
    }
}
