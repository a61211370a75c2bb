// Stand-in for the DOW offer wall SDK: the download callbacks.
package cn.dow.android.listener;

public interface DownloadListener {
	void onProgressChange(int id, long total, long done);

	void onDownloadFailed(int id, String error);
}
