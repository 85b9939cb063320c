// Stand-in for MPAndroidChart (ViewPortHandler): the chart's drawing area, here only a parameter type.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
