package io.daltavan.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.callback.MSIAPI;

/**
 * The app's process: sets up the Facebook SDK (Utils.makeToast uses its context), push with the
 * in-app message handler, and the analytics tracker; keeps the screen size and a main-thread
 * handler for the server callbacks.
 */
public class DaltaVanApplication extends Application {
    public static int height;
    public static int width;

    private static DaltaVanApplication instance;
    private static Tracker tracker;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The image loader of the pagers (the tour's chart page, the landing page's cards).
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OneSignal.startInit(this)
                .setInAppMessageClickHandler(new ExampleInAppMessageClickHandler())
                .init();
    }

    public static DaltaVanApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Used with absolute URLs only; its replies are read as JsonObject.
     */
    public MSIAPI getCloudApi() {
        return JavaApiManager.getCloudApiService();
    }

    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null && instance != null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    /**
     * Keeps the utm_medium of the install referrer.
     */
    public static void setReferrerData(Context context, String utmMedium) {
        context.getSharedPreferences("install_refer", MODE_PRIVATE).edit()
                .putString("utm_medium", utmMedium).apply();
    }
}
