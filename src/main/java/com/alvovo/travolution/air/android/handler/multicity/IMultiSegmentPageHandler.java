/*
 * Contract for a pager that shows one search segment page at a time.
 */
package com.alvovo.travolution.air.android.handler.multicity;

public interface IMultiSegmentPageHandler {
	int getCurrentShowedSegmentId();
	void showSegmentPageBySegmentId(int segmentId);
}
