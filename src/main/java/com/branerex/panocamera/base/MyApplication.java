/*
 * An Application subclass that loads CameraConfig once per process in onCreate, before any
 * activity can read the settings or write them.
 */
package com.branerex.panocamera.base;

import android.app.Application;

import app.photo.CameraConfig;

public class MyApplication extends Application {

    // Set only from a purchase that the billing service reports as paid.
    public static boolean isPro = false;

    @Override
    public void onCreate() {
        super.onCreate();
        CameraConfig.init(this);
    }
}
