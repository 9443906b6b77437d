package com.drasaria.newnettool.Graph;

// One sample of a chart: minutes since the day's midnight and the value.
public class dataEntry {

    private final float time;
    private final float yPos;

    public dataEntry(float time, float yPos) {
        this.time = time;
        this.yPos = yPos;
    }

    public float getTime() {
        return time;
    }

    public float getyPos() {
        return yPos;
    }
}
