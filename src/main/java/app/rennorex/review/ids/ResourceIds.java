/*
 * A public array of ten fixed integer resource identifiers, nothing else.
 */
package app.rennorex.review.ids;

public class ResourceIds {
    public static final int[] ids = {2131623997, 2131623999, 2131624000, 2131624001, 2131624002, 2131624003, 2131624004, 2131624005, 2131624006, 2131623998};
}
