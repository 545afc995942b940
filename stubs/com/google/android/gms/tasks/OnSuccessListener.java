// Stand-in for Play services' tasks OnSuccessListener (a plain stand-in for a device service).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
