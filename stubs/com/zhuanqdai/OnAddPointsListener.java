// Stand-in for the Dianle offer wall SDK: the points paid for an offer.
package com.zhuanqdai;

public interface OnAddPointsListener {
	void addPointsSucceeded(String name, String unit, int points);

	void addPointsFailed(String message);
}
