/*
 * Two public cache strings on an otherwise empty activity, present so the adapter's cast has a
 * target type.
 */
package com.example.imagebackgroundremove.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The host app.adapter3.ProjectAdapter casts its context to: before it opens a project in the
 * editor it records the project's name and category here, then finishes this screen. Nothing in
 * the app starts it.
 */
public class MainActivitys extends AppCompatActivity {
    public String tabsCache;
    public String adsCache;
}
