/* Stand-in for XPopup's popup callback (a library that no registry serves), under the name the app's code gives it: onStop runs once the popup has been dismissed, onEvent with the soft keyboard's height each time it changes while the popup shows. */
package unnamed;

public class ArrowStyle {
    public void onStop() {
    }

    public void onEvent(int height) {
    }
}
