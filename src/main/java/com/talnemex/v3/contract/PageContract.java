/*
 * Page callbacks: a page-change notice and selecting a page by int item.
 */
package com.talnemex.v3.contract;

public interface PageContract {
	void onPageChanged();

	void selectPage(int item);
}
