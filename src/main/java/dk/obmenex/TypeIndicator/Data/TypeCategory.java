/*
 * Immutable description of one outcome a sub test can produce: several forms of its name, a
 * description, characteristic traits and a category id. The id is stored in the outcomeid field
 * and returned by getCategoryId. Answer outcomes, sub test lookups and person type names are all
 * matched against it.
 */
package dk.obmenex.TypeIndicator.Data;

public class TypeCategory {
    private final String name;
    private final String name_upcase_letter;
    private final String descriptive_name;
    private final String description;
    private final String outcomeid;
    private final String[] characteristics;

    public TypeCategory(String name, String name_upcase_letter, String descriptive_name, String description,String outcomeid, String[] characteristics){
        this.name = name;
        this.name_upcase_letter = name_upcase_letter;
        this.descriptive_name = descriptive_name;
        this.description = description;
        this.outcomeid = outcomeid;
        this.characteristics = characteristics;
    }

    public String getName(){
        return name;
    }

    public String getNameWithUpcaseLetter(){
        return name_upcase_letter;
    }

    public String getDescriptiveName(){
        return descriptive_name;
    }

    public String getDescription(){
        return description;
    }

    public String getCategoryId() {
        return outcomeid;
    }

    public String[] getCharacteristics() {
        return characteristics;
    }
}
