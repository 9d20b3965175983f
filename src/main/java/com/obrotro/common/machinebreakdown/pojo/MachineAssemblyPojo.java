/*
 * Holds a machine assembly as a string id and name with plain getters and setters; only the
 * implicit constructor exists, so both fields start as null.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class MachineAssemblyPojo {
    private String mMachineAssemblyId;
    private String mMachineAssemblyName;

    public String getmMachineAssemblyId() {
        return mMachineAssemblyId;
    }

    public void setmMachineAssemblyId(String mMachineAssemblyId) {
        this.mMachineAssemblyId = mMachineAssemblyId;
    }

    public String getmMachineAssemblyName() {
        return mMachineAssemblyName;
    }

    public void setmMachineAssemblyName(String mMachineAssemblyName) {
        this.mMachineAssemblyName = mMachineAssemblyName;
    }
}
