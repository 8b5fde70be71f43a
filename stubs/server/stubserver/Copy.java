/* Part of the backend stand-in (StubServer): a copy (临摹) of a copybook, or of a level of the level game. */
package stubserver;

public final class Copy {
    public String id, bookId, userId, picKey, date;
    /** "1" copied, "2" challenged to the copybook's music, "3" a level challenge */
    public String type;
    public int score, combo, stars;
    /** times it was shared (Practices/s_copy_share) */
    public int shares;
}
