/*
 * Collects items in insertion order, keeping only the first item for each key; keys compare
 * case-insensitively, so "Id" and "ID" collide.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KeyedUniqueList<T> {

   private static final Object PRESENT = new Object();
   private Map<String, Object> keys;
   private List<T> items;

   public KeyedUniqueList() {
      keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
      items = new ArrayList<>();
   }

   public void addIfAbsent(String key, T item) {
      if (!keys.containsKey(key)) {
         keys.put(key, PRESENT);
         items.add(item);
      }
   }

   public List<T> getItems() {
      // Returns the internal list itself, so changes through it bypass the key check.
      return items;
   }
}
