/*
 * Parses a JSON asset with Gson into one shared object holding person types and sub tests, then
 * builds lookup maps over them. Gson fills the persontypes and tests arrays by field name, even
 * though the constructor is private. createInstance then indexes person types by name, sub tests
 * by numeric id, and sub tests by every category id they contain. getInstance lazily creates the
 * shared object from the asset data.json on its first call, and the lookup methods depend on that
 * load having built the maps.
 */
package dk.obmenex.TypeIndicator.Data;

import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dk.obmenex.TypeIndicator.TypeIndicatorApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class DataLoader {
    private PersonType[] persontypes;
    private HashMap<String, PersonType> persontypeHashMap;
    private SubTest[] tests;
    private SparseArray<SubTest> subTestIdMap;
    private HashMap<String, SubTest> subTestCategoryIdMap;

    private static DataLoader instance;

    public static DataLoader createInstance(InputStream data){
        DataLoader loader = null;
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(data, "UTF-8"))){
            Gson gson = new GsonBuilder().create();
            loader = gson.fromJson(reader,DataLoader.class);

            // The maps are not part of the JSON, so they are built after parsing; a person type
            // name that appears twice keeps the later entry.
            loader.persontypeHashMap = new HashMap<>();
            for(PersonType pt : loader.getPersonTypes()){
                loader.persontypeHashMap.put(pt.getName(),pt);
            }

            loader.subTestIdMap = new SparseArray<>();
            loader.subTestCategoryIdMap = new HashMap<>();
            for(SubTest st : loader.getSubTests()){
                loader.subTestIdMap.put(st.getId(), st);
                for(TypeCategory tc : st.getTypeCategories()){
                    // Maps each category id to the sub test that owns it; if two sub tests share a
                    // category id, the later one in the array wins.
                    loader.subTestCategoryIdMap.put(tc.getCategoryId(),st);
                }

            }
        }catch(IOException e){
            Log.d(TAG,"Error reading asset: " + e.toString());
        }
        return loader;
    }

    public static DataLoader getInstance(){
        // If opening the asset throws or createInstance returns null, instance stays null and the
        // next call tries the load again.
        if(instance == null){
            try {
                instance = createInstance(TypeIndicatorApplication.getApplication().getAssets().open("data.json"));
            } catch (IOException e) {
                Log.d(TAG, "Error opening asset: " + e.toString());
            }
        }
        return instance;
    }

    private static final String TAG = "DataLoader";
    private DataLoader(){

    }

    public SubTest[] getSubTests() {
        return this.tests;
    }

    /**
     * SparseArray returns null for an id that is not in the data.
     */
    public SubTest getSubTestById(int id){
        return subTestIdMap.get(id);
    }

    public SubTest getSubTestByCategoryId(String categoryId){
        return subTestCategoryIdMap.get(categoryId);
    }

    public PersonType[] getPersonTypes(){
        return persontypes;
    }

    public PersonType getPersonTypeByName(String key){
        return persontypeHashMap.get(key);
    }

}
