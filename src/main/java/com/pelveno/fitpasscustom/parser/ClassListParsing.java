/*
 * Extends BasePasing with a ClassListModel list as data. getData hands back the same list
 * reference, or null if nothing was set.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.ClassListModel;

import java.util.List;

public class ClassListParsing extends BasePasing{
    private List<ClassListModel> data;

    public List<ClassListModel> getData() {
        return data;
    }

    public void setData(List<ClassListModel> data) {
        this.data = data;
    }
}
