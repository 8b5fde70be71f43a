/*
 * Plain data holder: an array of ranked book items, with a count alongside.
 */
package app.rennorex.review.model;

public class RankingData {
   public Item[] items;
   public int count;
   public static class Item {
      public String bookName;
      public int score;
      public int rank;
      public int duration;
      public int wordCount;
   }
}
