/*
 * Pairs a template's info record with its image list; getTemplateinfo and setTemplateinfo access
 * the field named template, so accessor and field names differ.
 */
package com.prinerex.bean;

import java.util.List;

public class TemplateDetail {
	public List<TemplateImage> images;
	public TemplateDetailInfo template;

	public List<TemplateImage> getImages() {
		return images;
	}

	public TemplateDetailInfo getTemplateinfo() {
		return template;
	}

	public void setImages(List<TemplateImage> images) {
		this.images = images;
	}

	public void setTemplateinfo(TemplateDetailInfo template) {
		this.template = template;
	}

}
