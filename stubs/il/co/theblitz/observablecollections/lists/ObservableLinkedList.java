// Stand-in for ObservableLinkedList (il.co.theblitz observablecollections), which can't be had here:
// the app uses it only as a list, so it is a plain LinkedList with no observers.
package il.co.theblitz.observablecollections.lists;

import java.util.LinkedList;

public class ObservableLinkedList<T> extends LinkedList<T> {
}
