/*
 * Gives BaseItemProvider a name in this package without adding members.
 */
package app.ui.item;

import itemview.BaseItemProvider;

public interface ItemProvider extends BaseItemProvider {
}
