/*
 * Holds a sub-machine as a string id and name. The two-argument constructor sets both at once,
 * while the empty constructor leaves both null until the setters are called. No accessor validates
 * or converts its value.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class SubMachinePojo {
    private String mSubMachineId;
    private String mSubMachineName;

    public SubMachinePojo(String mSubMachineId, String mSubMachineName) {
        this.mSubMachineId = mSubMachineId;
        this.mSubMachineName = mSubMachineName;
    }

    public SubMachinePojo() {

    }

    public String getmSubMachineId() {
        return mSubMachineId;
    }

    public void setmSubMachineId(String mSubMachineId) {
        this.mSubMachineId = mSubMachineId;
    }

    public String getmSubMachineName() {
        return mSubMachineName;
    }

    public void setmSubMachineName(String mSubMachineName) {
        this.mSubMachineName = mSubMachineName;
    }
}
