/*
 * Replacement for the support library's pager (not served by a registry the build reaches): the
 * page change listener, under the name its callers use.
 */
package android.support.v4.view;

public interface d {
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
