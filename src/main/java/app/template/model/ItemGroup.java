/*
 * Named group holding a list of TextItem entries; plain data.
 */
package app.template.model;

import java.util.ArrayList;

public class ItemGroup {
	public String name;
	public ArrayList<TextItem> items;
}
