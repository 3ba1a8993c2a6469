// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart 3.0.x): the chart's corner text (none is set here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
