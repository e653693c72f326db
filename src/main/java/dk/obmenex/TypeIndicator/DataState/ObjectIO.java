/*
 * Writes and reads single Java-serialized objects in the app's private file storage, reached
 * through the application's base context. Writing opens the file in MODE_PRIVATE, which replaces
 * any existing content, so the file holds one object at a time. Reading expects that same format
 * and returns the object without casting it.
 */
package dk.obmenex.TypeIndicator.DataState;

import android.content.Context;

import dk.obmenex.TypeIndicator.TypeIndicatorApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectIO {

    public static final String TAG = "ObjectIO";

    public static void writeObjectToFile(Object object, String fileName) throws IOException {
        try (FileOutputStream fileOutputStream = TypeIndicatorApplication.getApplication().getBaseContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
        }
    }
    /**
     * Returns false when the file could not be deleted, for example when it does not exist.
     */
    public static boolean deleteFile(String filename) {
        Context context = TypeIndicatorApplication.getApplication().getBaseContext();
        return context.deleteFile(filename);
    }

    public static Object readObjectFromFile(String fileName) throws IOException, ClassNotFoundException {
        // A missing file throws FileNotFoundException, an IOException; SavedTests turns any such
        // failure into an empty list.
        try (FileInputStream fileInputStream = TypeIndicatorApplication.getApplication().getBaseContext().openFileInput(fileName)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            return object;
        }
    }
}
