package io.daltavan.android.callback;

public interface GenericResponse {
    void onResponse(String callName,Object response);
}
