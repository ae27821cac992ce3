/*
 * Extends BasePasing with a CommentModle list as data. The getter returns the stored list, not a
 * copy, or null.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.CommentModle;

import java.util.List;

public class CommentPasing extends BasePasing {
  private List<CommentModle> data;

  public List<CommentModle> getData() {
    return data;
  }

  public void setData(List<CommentModle> data) {
    this.data = data;
  }
}
