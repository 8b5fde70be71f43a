/*
 * Holds one entry of an action list: a title, an icon drawable, an optional background, child
 * drawables, an image URL, ids, a type, and selection and red-dot flags. Constructors set only the
 * title, the icon and, in one case, drawableUrl. They take raw values or Android resource ids
 * looked up through the Context. Every other field keeps its default until it is assigned directly
 * or through a setter.
 */
package com.prinerex.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/*
 * 动作项类：图片、标题
 */
public class ActionItem implements Serializable {  
	
	/**
	 * Fixed serialization version; getSerialversionuid returns this same value.
	 */
	public static final long serialVersionUID = 1234567891L;

	       
    public Drawable mDrawable; // Action的图片
	public Drawable mBackgroudDrawable; // Action的图片 背景
    public String mTitle; // Action的标题  
    public boolean mIsSelected; // Action 是否被选中
	public Drawable[] mDrawableChild;
	public String drawableUrl;
    public int id;
	public int type;
	public int[] ids;
	public boolean showRedPoint;

    public ActionItem(Drawable mDrawable, String title) {
		this.mDrawable = mDrawable;
		this.mTitle = title;
	}

	public int getType() {
		return type;
	}

	public Drawable getmBackgroudDrawable() {
		return mBackgroudDrawable;
	}

	public Drawable getmDrawable() {
		return mDrawable;
	}

	/**
	 * Returns the String title widened to CharSequence, while setmTitle still takes a String.
	 */
	public CharSequence getmTitle() {
		return mTitle;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setmBackgroudDrawable(Drawable mBackgroudDrawable) {
		this.mBackgroudDrawable = mBackgroudDrawable;
	}

	public void setmDrawable(Drawable mDrawable) {
		this.mDrawable = mDrawable;
	}

	public void setmTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * Both lookups go through ctx.getResources(), so ctx must be non-null here. The (Context,
	 * String, Drawable) constructor never reads ctx.
	 */
	public ActionItem(Context ctx, int titleId, int drawableId) {
        mTitle = ctx.getResources().getString(titleId);
        mDrawable = ctx.getResources().getDrawable(drawableId);
    }  
  
    public ActionItem(Context ctx, String title, int drawableId) {
        mTitle = title;
        mDrawable = ctx.getResources().getDrawable(drawableId);
    }  
    
    /**
     * drawableId still supplies mDrawable, so the item has a local icon while drawableUrl is
     * stored alongside it.
     */
    public ActionItem(Context ctx, String title, String drawableUrl, int drawableId) {
        mTitle = title;
        this.drawableUrl = drawableUrl;
        mDrawable = ctx.getResources().getDrawable(drawableId);
    } 
    
    public ActionItem(Context ctx, String title, Drawable drawable) {  
        mTitle = title;
        mDrawable = drawable;  
    }   

    public ActionItem(Context ctx, int titleId, Drawable drawable) {
        mTitle = ctx.getResources().getString(titleId);
        mDrawable = drawable;  
    }  

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
