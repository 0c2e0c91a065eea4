/*
 * Turns the action names that Gson reads from the JSON key actions into an int bit mask, using the
 * same flag values that QUUser's permission checks test.
 */
package com.ixnovik.androidv8sdklibrary.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QUUserActions {

    public static int QUUSERACTION_CAN_ADMIN = 1;
    public static int QUUSERACTION_CAN_CREATE = 1 << 1;
    public static int QUUSERACTION_CAN_APPROVE = 1 << 2;
    public static int QUUSERACTION_CAN_LOGOUT = 1 << 3;

    @SerializedName("actions")
    private String[] userPrivileges = {};

    /**
     * A name's index in this list is its bit position, so the order must match the constants
     * above: CAN_ADMIN at index 0 gives 1, and CAN_LOGOUT at index 3 gives 8.
     */
    private ArrayList<String> USER_PRIVILEGES_ARRAY = new ArrayList<String>(){
        {
            add("CAN_ADMIN");
            add("CAN_CREATE");
            add("CAN_APPROVE");
            add("CAN_LOGOUT");
        }
    };

    public int getUserPrivileges() {
        int privileges = 0;

        // A null array, for example one passed to setUserPrivileges, yields 0.
        if (userPrivileges != null) {
            for (int i = 0; i < userPrivileges.length; i++) {
                String up = userPrivileges[i];
                // For ["CAN_CREATE", "CAN_APPROVE"] this ORs 1 << 1 and 1 << 2 into 6; a repeated
                // name changes nothing, because OR sets the same bit again.
                privileges |= 1 << USER_PRIVILEGES_ARRAY.indexOf(up);
            }
        }
        return privileges;
    }

    public void setUserPrivileges(String[] userPrivileges) {
        this.userPrivileges = userPrivileges;
    }
}
