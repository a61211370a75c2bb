// Stand-in for the DOW offer wall SDK: the answer to a data request.
package cn.dow.android.listener;

public interface DataListener {
	void onResponse(Object... result);

	void onError(String error);
}
