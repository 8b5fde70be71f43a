/*
 * Holds six public string fields and no logic, so callers can read or write any field directly.
 */
package com.prinerex.bean;

public class AllaRexCreateAliyunUploadPath {
                         public String drawpath;
                         public String datapath;
                         public String result;
                         public String msg;
                         public String fontpic;
                         public String photo;

                         /**
                          * Reads fontpic even though the accessor is named Fontpath; the setter
                          * below writes that same field.
                          */
                         public String getFontpath() {
                                                 return fontpic;
                         }
                         public void setFontpath(String fontpic) {
                                                 this.fontpic = fontpic;
                         }
                         

}
