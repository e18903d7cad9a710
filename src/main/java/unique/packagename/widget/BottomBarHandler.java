/*
 * Supplies the layout id and button ids that BottomBar inflates.
 */
package unique.packagename.widget;

public interface BottomBarHandler {
	int getLayoutId();
	int[] getButtonsIds();
}
