/*
 * Identifies one poll option by guid; Gson maps the field from the lower-case JSON key optionguid
 * rather than from its Java name optionGuid.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QUPollOption implements Serializable{
    @SerializedName("optionguid")
    private String optionGuid;

    public String getOptionGuid() {
        return optionGuid;
    }

    public void setOptionGuid(String optionGuid) {
        this.optionGuid = optionGuid;
    }
}
