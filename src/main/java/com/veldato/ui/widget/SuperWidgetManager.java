/*
 * Second widget provider, also empty, relying entirely on AppWidgetProvider's defaults.
 */
package com.veldato.ui.widget;

import android.appwidget.AppWidgetProvider;

public class SuperWidgetManager extends AppWidgetProvider {
}
