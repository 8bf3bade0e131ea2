/*
 * Performs a one-off login GET on a background thread and reports back through the nested Callback
 * on the main thread. The device id fills both the di and uui query values next to fixed device
 * fields. A 200 status passes the body to onSuccess, and any other status calls onFailure when a
 * callback is set.
 */
package io.daltavan.android.async;

import android.os.AsyncTask;

import ch.bullfin.httpmanager.HTTPManager;
import ch.bullfin.httpmanager.Response;

public class LoginUserAuthTask extends AsyncTask<Void, Void, Response> {

    private String deviceId;
    private Callback mCallback;

    public LoginUserAuthTask(String deviceId, Callback mCallback) {
        this.mCallback = mCallback;
        this.deviceId = deviceId;
    }

    @Override
    protected Response doInBackground(Void... voids) {
        // deviceId is concatenated without URL encoding, so it must contain only characters
        // already valid in a query value.
        HTTPManager httpManager = new HTTPManager("https://api.service-a.example/msi_services/user/login.json?dt=Android%20Phone&di=" + deviceId + "&uui=" + deviceId + "&os=android6.0.1&v=2.0&pf=SM-G925I");
        return httpManager.get();
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Success is decided by status code alone; a 200 with an empty or error body still goes to
        // onSuccess.
        if (response.getStatusCode() == 200) {
            try {
                if (mCallback != null)
                    mCallback.onSuccess(response.getResponseBody());
                else
                    mCallback.onFailure();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    public interface Callback {
        void onSuccess(String response);

        void onFailure();
    }
}
