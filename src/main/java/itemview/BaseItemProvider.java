package itemview;

/**
 * Base type of what provides an item view's items.
 */
public interface BaseItemProvider {
}
