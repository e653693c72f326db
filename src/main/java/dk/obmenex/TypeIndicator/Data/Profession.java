/*
 * Immutable record of a profession listed for a person type: a display name plus a regular URL and
 * a mobile URL, filled from the data file.
 */
package dk.obmenex.TypeIndicator.Data;

public class Profession {
    private final String name;
    private final String url;
    private final String mobile_url;

    public Profession(String name, String url, String mobile_url){
        this.name = name;
        this.url = url;
        this.mobile_url = mobile_url;
    }

    public String getName(){
        return this.name;
    }

    public String getURL() { return this.url; }

    public String getMobileURL() {
        return mobile_url;
    }
}
