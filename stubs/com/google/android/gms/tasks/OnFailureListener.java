// Stand-in for Play services' tasks OnFailureListener (a plain stand-in for a device service).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
