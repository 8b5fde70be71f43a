/*
 * Wraps the list of templates under the template key; getTemplates and setTemplates access it.
 */
package com.prinerex.bean;

import java.util.List;

public class TemplateLibList {
	public List<TemplateInfo> template;

	public List<TemplateInfo> getTemplates() {
		return template;
	}

	public void setTemplates(List<TemplateInfo> template) {
		this.template = template;
	}

}
