/*
 * Gives BaseItemConfig a name in this package without adding members.
 */
package app.ui.item;

import itemview.BaseItemConfig;

public interface ItemConfig extends BaseItemConfig {
}
