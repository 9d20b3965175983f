// Stand-in for DayNightSwitch's listener.
package com.mahfa.dnswitch;

public interface DayNightSwitchListener {
    void onSwitch(boolean is_night);
}
