/*
 * Extends BasePasing with a list of MyCoachListModel as data. getData returns the same reference
 * that setData stored, or null before that.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.MyCoachListModel;

import java.util.List;

public class MyCoachListParser extends BasePasing{
    private List<MyCoachListModel> data;

    public List<MyCoachListModel> getData() {
        return data;
    }

    public void setData(List<MyCoachListModel> data) {
        this.data = data;
    }
}
