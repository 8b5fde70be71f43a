/*
 * Adds book-creation settings to the base request, each a string: font set and version, activity,
 * stroke template, layout, brush type, colour and width, music and 3D touch.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookCreateReq extends BaseModelReq {
    public String fontcount;
    public String set_id;
    public String font_version;
    public String activity_id;
    public String font_description;
    public String stroke_tpl_id;
    public String copy_type;
    public String layout_type;
    public String brush_type;
    public String subject_id;
    public String music_id;
    public String brush_color;
    public String brush_width;
    public String use_3d_touch;
}
