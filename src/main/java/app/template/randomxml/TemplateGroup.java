/*
 * Named group of TemplateDef values; plain data with no logic.
 */
package app.template.randomxml;

import java.util.ArrayList;

public class TemplateGroup {
	public String name;
	public ArrayList<TemplateDef> templates;
}
