/*
 * Wraps one public ArrayList of PersonalActionsItem in opt, with no methods.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class PersonalActions {
	public ArrayList<PersonalActionsItem> opt;

}
