/*
 * Extends BasePasing with a PrivateCoachList list as data. getData returns the stored list
 * directly, or null if setData never ran.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.bean.PrivateCoachList;

import java.util.List;

public class PrivateCoachListParsing extends BasePasing {
    private List<PrivateCoachList> data;

    public List<PrivateCoachList> getData() {
        return data;
    }

    public void setData(List<PrivateCoachList> data) {
        this.data = data;
    }
}
