package com.ftes.emergency;

/**
 * Stand-in for the emergency SDK's menu entry: not enabled here.
 */
public class EmergencyHelper {
    private static final EmergencyHelper instance = new EmergencyHelper();

    public static EmergencyHelper getInstance() {
        return instance;
    }

    public boolean isEntryEnabled() {
        return false;
    }

    public void onEntryShown() {
    }

    public void onEntryClicked() {
    }
}
