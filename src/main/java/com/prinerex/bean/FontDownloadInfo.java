package com.prinerex.bean;

import java.util.List;

/**
 * Download description for a font: one entry per character plus brush and layout settings.
 */
public class FontDownloadInfo {
	public List<FontDownloadItem> chars;
	public int brush_type; //北京刷类型(1/2/3/4/5)
	public float brush_width; //笔刷宽度
	public String brush_color; //十六进制颜色值
	public String url; //ios字库下载地址
	public int layout_type; //字帖类型（宫格类型1-4 韵文类型5）

}
