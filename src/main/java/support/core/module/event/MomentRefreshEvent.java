package support.core.module.event;

/**
 * Asks the moment detail to load again.
 */
public class MomentRefreshEvent {
}
