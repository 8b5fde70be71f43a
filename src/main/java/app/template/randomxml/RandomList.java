/*
 * Wraps the list of RandomEntry values that RandomHandler builds, in document order.
 */
package app.template.randomxml;

import java.util.ArrayList;

public class RandomList {
	public ArrayList<RandomEntry> entries;
}
