package dk.obmenex.TypeIndicator;

import android.app.Application;

/**
 * Keeps the running application at hand for the classes that have no context of their own.
 */
public class TypeIndicatorApplication extends Application {
    private static TypeIndicatorApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static TypeIndicatorApplication getApplication() {
        return application;
    }
}
