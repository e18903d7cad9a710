/*
 * Lets a parent fragment or activity receive the search text when a list's search footer is
 * clicked.
 */
package unique.packagename.contacts.view;

public interface SearchCallback {
    public void onFooterClicked(String query);
}
