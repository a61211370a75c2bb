// Stand-in for the DOW offer wall SDK: the callbacks of its start-up.
package cn.dow.android.listener;

public interface DLoadListener {
	void onStart();

	void onLoading();

	void onSuccess();

	void onFail();
}
