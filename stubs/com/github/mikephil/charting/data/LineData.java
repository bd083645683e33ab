// Stand-in for MPAndroidChart's LineData, the data of this app's progress graph.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The line data sets of a LineChart. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData() {
        dataSets = new ArrayList<>();
    }

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<LineDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    /**
     * An index out of range throws here; MPAndroidChart returns null.
     */
    public LineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
    public void addDataSet(LineDataSet set) { dataSets.add(set); }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet s : dataSets) n += s.getEntryCount();
        return n;
    }
}
