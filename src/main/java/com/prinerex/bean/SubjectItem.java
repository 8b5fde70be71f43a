/*
 * Serializable data holder for one subject, with its shown count and picture.
 */
package com.prinerex.bean;

import java.io.Serializable;

public class SubjectItem implements Serializable {
    public int subject_id;
    public String subject_name;
    public int shown_count;
    public String shown_pic;
}
