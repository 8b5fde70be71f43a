/*
 * Holds a single label string and has no behaviour of its own.
 */
package app.template.model;

public class TextItem {
	public String label;
}
