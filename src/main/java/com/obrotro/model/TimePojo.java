/*
 * Holds one time string, set through setmTime and returned unchanged by toString, which is null
 * until the setter runs.
 */
package com.obrotro.model;

/**
 * One IT-checklist time slot; toString() is the time, which the spinner shows and the list call sends.
 */
public class TimePojo {
    private String mTime;

    public TimePojo() {
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    @Override
    public String toString() {
        return mTime;
    }
}
