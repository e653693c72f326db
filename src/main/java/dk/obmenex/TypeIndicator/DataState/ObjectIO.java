package dk.obmenex.TypeIndicator.DataState;

import android.content.Context;

import dk.obmenex.TypeIndicator.TypeIndicatorApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectIO {

    public static final String TAG = "ObjectIO";

    /**
     * MODE_PRIVATE replaces any existing file, so each write stores the whole object graph. The
     * object must be Serializable.
     */
    public static void writeObjectToFile(Object object, String fileName) throws IOException {
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(TypeIndicatorApplication.getApplication().getBaseContext().openFileOutput(fileName, Context.MODE_PRIVATE));
        objectOutputStream.writeObject(object);
        objectOutputStream.flush();
        objectOutputStream.close();
    }
    public static boolean deleteFile(String filename) {
        Context context = TypeIndicatorApplication.getApplication().getBaseContext();
        return context.deleteFile(filename);
    }

    /**
     * Returns a plain Object; callers cast it to the type that was written.
     */
    public static Object readObjectFromFile(String fileName) throws IOException, ClassNotFoundException {
        ObjectInputStream objectInputStream = new ObjectInputStream(TypeIndicatorApplication.getApplication().getBaseContext().openFileInput(fileName));
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        return object;
    }
}
