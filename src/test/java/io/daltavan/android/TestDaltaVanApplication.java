package io.daltavan.android;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The app as Robolectric runs it (Robolectric takes "Test" + the manifest's application class when
 * the tests hold one): it first installs the content providers the manifest declares, as Android
 * does when it starts an app and Robolectric does not; Picasso's provider, for one, gives
 * Picasso.get() its context.
 */
public class TestDaltaVanApplication extends DaltaVanApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance())
                        .attachInfo(this, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
