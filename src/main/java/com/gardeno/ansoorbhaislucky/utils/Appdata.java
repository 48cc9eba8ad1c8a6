package com.gardeno.ansoorbhaislucky.utils;

import android.app.Application;

/**
 * Must be declared as the application class in the manifest for this subclass to be used.
 */
public class Appdata extends Application{

    // Base address of the web service
    public static final String BASE_URL = "https://www.ordering.example/resto/";

}
