package itemview;

/**
 * Base type of an item view's configuration.
 */
public interface BaseItemConfig {
}
