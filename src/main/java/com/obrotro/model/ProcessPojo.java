/*
 * Pairs a process id with its process name as two mutable Strings, both null until set, with
 * nothing linking or checking them.
 */
package com.obrotro.model;

public class ProcessPojo {
    private String mProcessId;
    private String mProcessName;

    public String getmProcessId() {
        return mProcessId;
    }

    public void setmProcessId(String mProcessId) {
        this.mProcessId = mProcessId;
    }

    public String getmProcessName() {
        return mProcessName;
    }

    public void setmProcessName(String mProcessName) {
        this.mProcessName = mProcessName;
    }
}
