/*
 * Extends BasePasing with one CoachListDeatilModel as data. getData returns null until setData
 * assigns the object.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.CoachListDeatilModel;

public class CoachListParser extends BasePasing{
    private CoachListDeatilModel data;

    public CoachListDeatilModel getData() {
        return data;
    }

    public void setData(CoachListDeatilModel data) {
        this.data = data;
    }
}
