/*
 * Receives a chosen search term and its history position.
 */
package jd.cdyjy.mommywant.ui.search;

public interface SearchListener {
    public void onSearch(String arg, int pos);
}
