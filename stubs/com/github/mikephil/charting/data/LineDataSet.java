// Stand-in for MPAndroidChart's LineDataSet, a line of this app's progress graph.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with the colour and width the line is drawn with. */
public class LineDataSet {
    private final List<Entry> entries;
    private String label;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private boolean drawValues = true;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<Entry> getValues() { return entries; }
    /**
     * This copies into the list given to the constructor, so that caller's list changes too;
     * MPAndroidChart swaps in the given list instead.
     */
    public void setValues(List<Entry> values) { entries.clear(); if (values != null) entries.addAll(values); }
    public int getEntryCount() { return entries.size(); }
    public Entry getEntryForIndex(int index) { return entries.get(index); }
    public boolean addEntry(Entry e) { return entries.add(e); }
    public void clear() { entries.clear(); }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }

    public float getXMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getX()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getX()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (Entry e : entries) m = Math.min(m, e.getY()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (Entry e : entries) m = Math.max(m, e.getY()); return m; }
}
