/*
 * Extends BasePasing with one PrivateEducationModel as data. getData returns null until setData
 * has stored an object.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.PrivateEducationModel;

public class PrivateEducationParser extends BasePasing{
    private PrivateEducationModel data;

    public PrivateEducationModel getData() {
        return data;
    }

    public void setData(PrivateEducationModel data) {
        this.data = data;
    }
}
