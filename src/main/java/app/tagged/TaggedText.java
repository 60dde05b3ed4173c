/*
 * Immutable pair of a string and an enabled flag, both set once by the constructor.
 */
package app.tagged;

public final class TaggedText {
  /**
   * Whether text is enabled
   */
  public final boolean enabled;

  /**
   * Contents
   */
  public final String text;

  public TaggedText(boolean enable, String string){
    text = string;
    enabled = enable;
  }
}
