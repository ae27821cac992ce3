/*
 * Extends BasePasing with a single MyCoachListDetailsModel as data. It stays null until setData is
 * called, so check it before use.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.MyCoachListDetailsModel;

public class CoachListDetailsParser extends BasePasing{
    private MyCoachListDetailsModel data;

    public MyCoachListDetailsModel getData() {
        return data;
    }

    public void setData(MyCoachListDetailsModel data) {
        this.data = data;
    }
}
