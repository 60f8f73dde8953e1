/*
 * Provider that returns its items as an untyped ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemsProvider extends ProviderBase {
  ArrayList getItems();
}
