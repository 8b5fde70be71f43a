package app.font.core.event;

/**
 * Downloaded typefaces were deleted; the typeface list reloads.
 */
public class TypefaceListChangedEvent {
}
