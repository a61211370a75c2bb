// Stand-in for the Youmi offer wall SDK: the download callbacks.
package aga.fdf.grd.os.df;

public interface DiyAppNotify {
	void onDownloadStart(int id);

	void onDownloadProgressUpdate(int id, long contentLength, long completeLength, int percent, long speed);

	void onDownloadSuccess(int id);

	void onDownloadFailed(int id);

	void onInstallSuccess(int id);
}
