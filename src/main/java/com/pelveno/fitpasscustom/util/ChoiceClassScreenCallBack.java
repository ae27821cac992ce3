/*
 * Callback that passes back a chosen key and value as two strings.
 */
package com.pelveno.fitpasscustom.util;

public interface ChoiceClassScreenCallBack {  
      public  void callBack(String key,String value); 
}
